/* Stand-in for Huawei HMS OwnedPurchasesReq: the page of owned purchases to list. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public int priceType;
    public String continuationToken;

    public void setPriceType(int priceType) { this.priceType = priceType; }

    public void setContinuationToken(String continuationToken) { this.continuationToken = continuationToken; }
}
