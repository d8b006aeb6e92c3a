/* Stand-in for Huawei HMS PurchaseIntentReq: the product to buy and the developer's payload. */
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    public int priceType;
    public String productId;
    public String developerPayload;

    public void setPriceType(int priceType) { this.priceType = priceType; }

    public void setProductId(String productId) { this.productId = productId; }

    public void setDeveloperPayload(String developerPayload) { this.developerPayload = developerPayload; }
}
