/*
 * Thin wrappers over android.util.Log that give every message one fixed tag, at debug, error or
 * info level.
 */
package cn.evtelix.gamesdk.base.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public class Logger {
    private static final String TAG = "EvtelixSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 业务处理信息（如发货数量）
     */
    public static void logHandler(String msg) {
        Log.i(TAG, msg);
    }
}
