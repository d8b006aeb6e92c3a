/* Stand-in for Huawei HMS JosApps: hands out the game apps client and the app update client. */
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) { return new JosAppsClient(); }

    public static AppUpdateClient getAppUpdateClient(Activity activity) { return new AppUpdateClient(); }
}
