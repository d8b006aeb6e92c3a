/*
 * Payment request filled in by the game. FuseSdkImpl.pay sends toJson as the order-creation body.
 * It then copies the server's order_id, pay_inside and channel_notify_url into the same object.
 * After that it hands the object to both channel layers.
 */
package cn.evtelix.gamesdk.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏支付参数；orderId、payInside、channelNotifyUrl 由融合服务端下单返回
 */
public class GameChargeInfo {
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String serverId;
    private String serverName;
    private String cpOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Declared as int, so toJson always writes it, as 0 when it was never set; rate behaves the
     * same way.
     */
    private int amount;
    private int rate;
    private String cpCallbackInfo;
    private String cpNotifyUrl;
    private String cpSign;
    /**
     * The game does not set this. FuseSdkImpl.pay fills it from the required order_id of the
     * server response, and toJson leaves it out.
     */
    private String orderId;
    /**
     * Filled with optString, so a missing key gives an empty string rather than null;
     * channelNotifyUrl works the same way.
     */
    private String payInside;
    private String channelNotifyUrl;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setCpCallbackInfo(String cpCallbackInfo) {
        this.cpCallbackInfo = cpCallbackInfo;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayInside() {
        return payInside;
    }

    public void setPayInside(String payInside) {
        this.payInside = payInside;
    }

    public String getChannelNotifyUrl() {
        return channelNotifyUrl;
    }

    public void setChannelNotifyUrl(String channelNotifyUrl) {
        this.channelNotifyUrl = channelNotifyUrl;
    }

    /**
     * Builds a new object on each call, with snake_case keys, and skips null String fields.
     * RequestFuse appends cid and platform_id to the returned object, so a fresh object per call
     * keeps those keys out of this info.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject().put("user_id", userId).put("role_id", roleId).put("role_name", roleName)
                    .put("role_level", roleLevel).put("role_vip_level", roleVipLevel).put("server_id", serverId)
                    .put("server_name", serverName).put("cp_order_id", cpOrderId).put("product_id", productId)
                    .put("product_name", productName).put("product_desc", productDesc).put("amount", amount)
                    .put("rate", rate).put("cp_callback_info", cpCallbackInfo).put("cp_notify_url", cpNotifyUrl)
                    .put("cp_sign", cpSign);
        } catch (JSONException e) {
            // Wraps the checked exception so that callers such as RequestFuse.createOrder need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}
