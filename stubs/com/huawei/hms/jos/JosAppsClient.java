/* Stand-in for Huawei HMS JosAppsClient: init only logs, there is no game service to start. */
package com.huawei.hms.jos;

public class JosAppsClient {
    public void init() { android.util.Log.i("JosApps", "init"); }
}
