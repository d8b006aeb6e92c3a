/*
 * Events that a channel layer reports upward. FuseSdkImpl gives each layer its own instance: the
 * sub-channel's is relayed to the game, and the platform's is only logged.
 */
package cn.evtelix.gamesdk.base.inter;

import android.os.Handler;

import org.json.JSONObject;

/**
 * 渠道适配层回调
 */
public interface ImplCallback {

    void onInitFinish(int code, String msg);

    /**
     * 渠道登录成功，data 为登录校验参数
     */
    void onLoginSuccess(JSONObject data, String rs, Handler handler);

    /**
     * 渠道注销，code 0 时游戏重新登录
     */
    void onReLoginFinish(int code, String msg);

    void onPayFinish(int code, String msg);

    void onExitFinish(int code, String msg);
}
