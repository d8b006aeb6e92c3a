/*
 * Stand-in for the GDT action SDK, an ad-conversion service that is not rebuilt here: it sends
 * nothing and writes each action as an android.util.Log line under the tag "GDTAction", with the
 * action set id given to init. Actions before init are dropped.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static String actionSetId;

    public static void init(Context context, String userActionSetId, String secretKey) {
        actionSetId = userActionSetId;
        Log.i("GDTAction", "init " + userActionSetId);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        if (actionSetId == null) {
            Log.w("GDTAction", "not initialised, dropped " + actionType);
            return;
        }
        Log.i("GDTAction", actionSetId + " " + actionType + " " + actionParam);
    }
}
