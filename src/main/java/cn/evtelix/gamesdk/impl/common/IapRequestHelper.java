/*
 * Wraps the IAP client calls a purchase flow uses: environment check, product info, purchase
 * intent, listing owned purchases and consuming them. Each method builds its request object and
 * hands the client's Task to call. call forwards a success result to onSuccess and a failure to
 * onFail of an IapApiCallback. None of these methods block or return data, because results arrive
 * later through the listeners. startResolutionForResult opens the UI that a Status carries, and
 * its outcome reaches the activity's onActivityResult under the given request code.
 */
package cn.evtelix.gamesdk.impl.common;

import android.app.Activity;
import android.content.IntentSender;

import cn.evtelix.gamesdk.base.utils.Logger;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.Collections;

/**
 * 华为 IAP 请求封装：组装请求，把 Task 结果转给 IapApiCallback
 */
public class IapRequestHelper {

    /**
     * Connects a Task to the callback. The "? super T" bound lets a callback for a wider type
     * accept the task's result, which consumeOwnedPurchase relies on when it passes an
     * IapApiCallback<Object>.
     */
    private static <T> void call(Task<T> task, final IapApiCallback<? super T> callback) {
        task.addOnSuccessListener(new OnSuccessListener<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    public static void isEnvReady(IapClient client, IapApiCallback<IsEnvReadyResult> callback) {
        call(client.isEnvReady(), callback);
    }

    public static void obtainProductInfo(IapClient client, String productId, int priceType, IapApiCallback<ProductInfoResult> callback) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        // Only one product is queried per call, wrapped in a one-element immutable list.
        req.setProductIds(Collections.singletonList(productId));
        call(client.obtainProductInfo(req), callback);
    }

    /**
     * @param developerPayload 透传的游戏订单号
     */
    public static void createPurchaseIntent(IapClient client, String productId, String developerPayload, int priceType, IapApiCallback<PurchaseIntentResult> callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setPriceType(priceType);
        req.setProductId(productId);
        req.setDeveloperPayload(developerPayload);
        call(client.createPurchaseIntent(req), callback);
    }

    /**
     * 拉起 status 携带的界面，结果回到 onActivityResult(requestCode)
     */
    public static void startResolutionForResult(Activity activity, Status status, int requestCode) {
        // A null status, or one without a resolution, is logged and ignored, so nothing reaches
        // onActivityResult in that case. A failure to send the intent is also only logged.
        if (status == null || !status.hasResolution()) {
            Logger.e("status has no resolution");
            return;
        }
        try {
            status.startResolutionForResult(activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            Logger.e("startResolutionForResult: " + e.getMessage());
        }
    }

    public static void obtainOwnedPurchases(IapClient client, int priceType, String continuationToken, IapApiCallback<OwnedPurchasesResult> callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        // The continuation token is passed to the request unchanged. It picks which page of owned
        // purchases is returned.
        req.setContinuationToken(continuationToken);
        call(client.obtainOwnedPurchases(req), callback);
    }

    /**
     * 消耗已发货的商品，结果只记录日志
     */
    public static void consumeOwnedPurchase(IapClient client, final String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        // No result reaches the caller, so a failed consume shows only in the log. An Object
        // callback is accepted here because call takes "? super T".
        call(client.consumeOwnedPurchase(req), new IapApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Logger.e("consumeOwnedPurchase success: " + purchaseToken);
            }

            @Override
            public void onFail(Exception e) {
                Logger.e("consumeOwnedPurchase failed: " + e.getMessage());
            }
        });
    }
}
