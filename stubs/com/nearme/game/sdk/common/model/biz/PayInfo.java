/*
 * Stand-in for the OPPO game-center SDK's order: the order id and amount (fen); the descriptive
 * fields change nothing in the stand-in.
 */
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
    private final String order;
    private final int amount;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.amount = amount;
    }

    public void setProductName(String productName) {
    }

    public void setProductDesc(String productDesc) {
    }

    public void setCallbackUrl(String callbackUrl) {
    }

    @Override
    public String toString() {
        return order + " " + amount;
    }
}
