/* Stand-in for Huawei HMS JosAppsClient: init only logs, there is no game service to start. */
package com.huawei.hms.jos;

import android.util.Log;

public class JosAppsClient {

    public void init() {
        Log.i("JosApps", "init");
    }
}
