/* Stand-in for Huawei HMS IapClientHelper: a screen result's int extra "returnCode" (-1 when absent). */
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent intent) { return intent == null ? -1 : intent.getIntExtra("returnCode", -1); }
}
