/*
 * Stand-in for ByteDance AppLog, an ad-attribution service that is not rebuilt here: it sends
 * nothing and writes each event as an android.util.Log line under the tag "AppLog". Events before
 * init are dropped.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        event("init appId=" + initConfig.appId + " channel=" + initConfig.channel + " autoStart=" + initConfig.autoStart);
    }

    public static void onResume(Context context) {
        event("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        event("onPause " + context.getClass().getSimpleName());
    }

    static void event(String msg) {
        if (config == null) {
            Log.w("AppLog", "not initialised, dropped: " + msg);
            return;
        }
        Log.i("AppLog", msg);
    }
}
