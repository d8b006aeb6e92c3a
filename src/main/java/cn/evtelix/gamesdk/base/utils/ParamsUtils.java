/*
 * Reads integer and boolean channel settings from the application's manifest meta-data.
 */
package cn.evtelix.gamesdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中的渠道参数
 */
public class ParamsUtils {

    public static int getCid(Context context) {
        // A missing key returns Bundle's default, which is 0 for ints and false for booleans, so
        // an absent cid reads as 0.
        return getMetaData(context).getInt("EVTELIX_CID");
    }

    public static int getPlatformId(Context context) {
        return getMetaData(context).getInt("EVTELIX_PLATFORM_ID");
    }

    public static boolean getHasSplashFlag(Context context) {
        return getMetaData(context).getBoolean("EVTELIX_HAS_SPLASH");
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Falls back to an empty Bundle when no meta-data is declared or the package lookup
            // fails, so callers never receive null.
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
