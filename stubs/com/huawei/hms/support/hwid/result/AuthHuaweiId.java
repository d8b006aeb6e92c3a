/* Stand-in for Huawei HMS AuthHuaweiId: a signed-in HUAWEI ID, from the sign-in result's JSON. */
package com.huawei.hms.support.hwid.result;

import org.json.JSONObject;

public class AuthHuaweiId {
    public final String openId;
    public final String unionId;
    public final String displayName;
    public final String accessToken;

    public AuthHuaweiId(JSONObject json) {
        openId = json.optString("openId");
        unionId = json.optString("unionId");
        displayName = json.optString("displayName");
        accessToken = json.optString("accessToken");
    }

    public String getDisplayName() { return displayName; }
}
