/*
 * Process-wide holder of the fusion login-verify result. The fusion layer reads userId from it for
 * heartbeats, real-name checks and getCurrentUserId.
 */
package cn.evtelix.gamesdk.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合登录校验结果
 */
public class FuseBackLoginInfo {
    private static final FuseBackLoginInfo INSTANCE = new FuseBackLoginInfo();

    /**
     * Starts as an empty string rather than null, so requests made before it is set send an empty
     * user_id.
     */
    public String userId = "";
    public int hasRealName;
    public int antiStatus;
    public String timeStamp;
    public String cpSign;
    public String extChannelResp;
    public int isRegUser;

    public static FuseBackLoginInfo getInstance() {
        return INSTANCE;
    }

    public String toJsonString() {
        try {
            // A null string field is left out of the output, because org.json put with a null
            // value removes the key.
            return new JSONObject().put("user_id", userId).put("has_real_name", hasRealName)
                    .put("anti_status", antiStatus).put("timestamp", timeStamp).put("cp_sign", cpSign)
                    .put("ext_channel_resp", extChannelResp).put("is_reg_user", isRegUser).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
