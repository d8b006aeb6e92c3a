/* Stand-in for Huawei HMS BuoyClient: the game-center float window is a flag a test can read. */
package com.huawei.hms.jos.games.buoy;

import com.huawei.hmf.tasks.Task;

public class BuoyClient {
    public static boolean floatWindowShown;

    public Task<Void> showFloatWindow() {
        floatWindowShown = true;
        return Task.done(null);
    }

    public Task<Void> hideFloatWindow() {
        floatWindowShown = false;
        return Task.done(null);
    }
}
