/*
 * Builds JSON POST requests to the fusion server and converts the responses into this package's
 * ResultInfo. Each public method picks a path and a starting body. post then appends extra
 * key-value pairs plus cid and platform_id, takes the base URL from config and sends the request
 * through VolleyRequest. Local JSON failures and server replies reach the caller through the same
 * callback.
 */
package cn.evtelix.gamesdk.fuse.nat;

import android.content.Context;

import cn.evtelix.core.nat.VolleyRequest;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.utils.ConfigUtils;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合服务端请求；地址为配置 FuseGroup.fuse_url，每个请求带 cid 与 platform_id
 */
public class RequestFuse {

    public static void init(Context context, IRequestCallback callback) {
        post(context, "/init", callback, new JSONObject());
    }

    public static void userLoginVerify(Context context, JSONObject data, IRequestCallback callback) {
        // The channel login data is nested whole under the data key, not merged into the body.
        post(context, "/user/login_verify", callback, new JSONObject(), "data", data);
    }

    public static void createOrder(Context context, GameChargeInfo chargeInfo, IRequestCallback callback) {
        // The body is the charge info's own JSON, so the order fields travel under their
        // snake_case keys.
        post(context, "/order/create", callback, chargeInfo.toJson());
    }

    /**
     * @param event create / login / upgrade
     */
    public static void reportRole(Context context, String event, GameRoleInfo roleInfo, IRequestCallback callback) {
        // The event name is added to the role JSON, and that object is new on each call.
        post(context, "/role/report", callback, roleInfo.toJson(), "event", event);
    }

    public static void reportRoleOnline(Context context, GameRoleInfo roleInfo, long onlineSeconds, IRequestCallback callback) {
        post(context, "/role/online", callback, roleInfo.toJson(), "online_seconds", onlineSeconds);
    }

    public static void userHeartBeat(Context context, String userId, IRequestCallback callback) {
        post(context, "/user/heartbeat", callback, new JSONObject(), "user_id", userId);
    }

    public static void checkRealName(Context context, String userId, String name, String idNumber, IRequestCallback callback) {
        // The name and ID number are sent together with the user id, as one flat body.
        post(context, "/user/real_name", callback, new JSONObject(), "user_id", userId, "name", name, "id_number", idNumber);
    }

    /**
     * @param pairs 追加到 body 的 键, 值 ...
     */
    private static void post(Context context, String path, final IRequestCallback callback, JSONObject body, Object... pairs) {
        try {
            // Pairs are read two at a time: a String key at each even index and its value right
            // after it.
            for (int i = 0; i < pairs.length; i += 2) {
                // putOpt skips a null key or value, so a null userId leaves user_id out of the
                // body.
                body.putOpt((String) pairs[i], pairs[i + 1]);
            }
            // Written after the pairs, so these values override any same-named key from the
            // starting body or the pairs.
            body.put("cid", ParamsUtils.getCid(context)).put("platform_id", ParamsUtils.getPlatformId(context));
        } catch (JSONException e) {
            // A build error is reported locally with code -1, and no request is sent.
            ResultInfo info = new ResultInfo();
            info.code = -1;
            info.msg = e.getMessage();
            callback.onResponse(info);
            return;
        }
        // The path is appended to the configured base, for example the base followed by
        // /order/create.
        String url = ConfigUtils.getInstance(context).readProperties("FuseGroup", "fuse_url") + path;
        VolleyRequest.post(context, url, body, new cn.evtelix.core.inter.IRequestCallback() {
            @Override
            public void onResponse(cn.evtelix.core.entity.ResultInfo result) {
                // Copies the core library's result into this package's type, field by field.
                ResultInfo info = new ResultInfo();
                info.code = result.code;
                info.msg = result.msg;
                info.data = result.data;
                callback.onResponse(info);
            }
        });
    }
}
