/*
 * Turns a failed IAP request into a toast and returns its status code. Exceptions that are not
 * IapApiException are only logged and give 0. Cancel, not-logged-in and product-owned each get
 * their own message, and every other code gets a generic message with the number. For
 * not-logged-in, when the status carries a resolution, the account login screen is launched
 * through IapRequestHelper, and its result comes back to onActivityResult with request code 2001.
 */
package cn.evtelix.gamesdk.impl.common;

import android.app.Activity;

import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.support.jarvis.Toast;

import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.support.api.client.Status;

/**
 * 华为 IAP 异常处理：按状态码提示，未登录帐号时拉起登录（结果码 2001）
 */
public class ExceptionHandle {
    public static final int REQ_CODE_LOGIN = 2001;

    /**
     * @return IAP 状态码；非 IAP 异常为 0
     */
    public static int handle(Activity activity, Exception e) {
        if (!(e instanceof IapApiException)) {
            Logger.e("iap error: " + e);
            return 0;
        }
        IapApiException apiException = (IapApiException) e;
        int code = apiException.getStatusCode();
        switch (code) {
            case OrderStatusCode.ORDER_STATE_CANCEL:
                Toast.toastInfo(activity, "订单已取消");
                break;
            case OrderStatusCode.ORDER_HWID_NOT_LOGIN:
                Toast.toastInfo(activity, "请先登录华为帐号");
                Status status = apiException.getStatus();
                // Without a resolution, only the toast shows, and no login screen can be opened.
                if (status.hasResolution()) {
                    IapRequestHelper.startResolutionForResult(activity, status, REQ_CODE_LOGIN);
                }
                break;
            case OrderStatusCode.ORDER_PRODUCT_OWNED:
                Toast.toastInfo(activity, "商品已拥有，正在补发");
                break;
            default:
                Toast.toastInfo(activity, "支付失败，错误码：" + code);
                break;
        }
        // Every IAP code is returned, including the ones already handled above, so a caller can
        // still branch on it.
        return code;
    }
}
