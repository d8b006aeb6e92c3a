/* Stand-in for Huawei HMS IapClientHelper: the int extra "returnCode" of a screen's result (-1 when absent). */
package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.entity.OrderStatusCode;

public class IapClientHelper {

    public static int parseRespCodeFromIntent(Intent intent) {
        return intent == null ? OrderStatusCode.ORDER_STATE_FAILED
                : intent.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED);
    }
}
