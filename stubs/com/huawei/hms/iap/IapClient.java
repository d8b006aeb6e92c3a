/*
 * Stand-in for Huawei HMS IapClient: answers at once from the device's purchase store, which a test sets: envReady
 * (false: no HUAWEI ID signed in, resolved by a sign-in screen) and owned (unconsumed purchases, data JSON to
 * signature). The purchase screen answers cancelled unless the test paid there with pay().
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.*;
import com.huawei.hms.support.api.client.Status;

import java.util.*;

import org.json.JSONException;

public class IapClient {
    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    public static boolean envReady = true;
    public static final Map<String, String> owned = new LinkedHashMap<>();
    private static String paid;

    /** The user pays on the purchase screen: the purchase is owned until consumed and is the screen's answer. */
    public static void pay(String data, String signature) {
        owned.put(data, signature);
        paid = data;
    }

    private static InAppPurchaseData parse(String data) {
        try {
            return new InAppPurchaseData(data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return envReady ? Task.done(new IsEnvReadyResult()) : Task.failed(new IapApiException(
                new Status(OrderStatusCode.ORDER_HWID_NOT_LOGIN, new Intent("com.huawei.hms.account.SIGN_IN"))));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> list = new ArrayList<>();
        for (String id : req.productIds) list.add(new ProductInfo(id));
        return Task.done(new ProductInfoResult(list));
    }

    /** Fails with ORDER_PRODUCT_OWNED while a purchase of the product is unconsumed. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        for (String data : owned.keySet()) {
            if (req.productId.equals(parse(data).getProductId())) {
                return Task.failed(new IapApiException(new Status(OrderStatusCode.ORDER_PRODUCT_OWNED, null)));
            }
        }
        Intent screen = new Intent("com.huawei.hms.iap.PURCHASE").putExtra("productId", req.productId)
                .putExtra("developerPayload", req.developerPayload);
        return Task.done(new PurchaseIntentResult(new Status(0, screen)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String purchase = paid;
        paid = null;
        return new PurchaseResultInfo(purchase == null ? OrderStatusCode.ORDER_STATE_CANCEL : OrderStatusCode.ORDER_STATE_SUCCESS,
                purchase, owned.get(purchase));
    }

    /** All owned purchases, on one page. */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.done(new OwnedPurchasesResult(new ArrayList<>(owned.keySet()), new ArrayList<>(owned.values())));
    }

    public Task<Void> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        owned.keySet().removeIf(data -> req.purchaseToken.equals(parse(data).getPurchaseToken()));
        return Task.done(null);
    }
}
