/*
 * Stand-in for the Baidu action SDK, an ad-conversion service that is not rebuilt here: it sends
 * nothing and writes each action as an android.util.Log line under the tag "BaiduAction", with the
 * user action set id given to init. Actions before init are dropped.
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    private static String actionSetId;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        actionSetId = userActionSetId;
        Log.i("BaiduAction", "init " + userActionSetId);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (actionSetId == null) {
            Log.w("BaiduAction", "not initialised, dropped " + actionType);
            return;
        }
        Log.i("BaiduAction", actionSetId + " " + actionType + " " + actionParam);
    }
}
