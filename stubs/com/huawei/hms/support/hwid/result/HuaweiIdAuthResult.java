/*
 * Stand-in for Huawei HMS HuaweiIdAuthResult: parses the sign-in screen's result
 * {"statusCode":0,"openId","unionId","displayName","accessToken"}; status 0 signs that id in.
 */
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;
    private AuthHuaweiId huaweiId;

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject result = new JSONObject(json);
        status = new Status(result.getInt("statusCode"), null);
        if (status.getStatusCode() == 0) {
            // Unlike HMS, where parsing a result only reads it, a status of 0 here also sets the
            // device's signed-in ID.
            huaweiId = HuaweiIdAuthManager.signedIn = new AuthHuaweiId(result);
        }
        return this;
    }

    public Status getStatus() { return status; }

    public AuthHuaweiId getHuaweiId() { return huaweiId; }
}
