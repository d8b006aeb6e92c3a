/* Stand-in for Huawei HMS ProductInfo: a product by id. */
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;

    public ProductInfo(String productId) { this.productId = productId; }

    public String getProductId() { return productId; }
}
