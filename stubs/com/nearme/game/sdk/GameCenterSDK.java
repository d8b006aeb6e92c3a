/*
 * Stand-in for the OPPO game-center SDK (no registry serves it; no OPPO account or payment here).
 * init logs the app secret and starts afresh; getInstance before init throws. Pay answers unpaid
 * (1004, cancelled) and the verified-info query "not verified" (-1) unless a test set the answer;
 * onExit stands for the channel's exit dialog and answers exitGame at once.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    private static GameCenterSDK instance;

    private int payCode = 1004;
    private String verifiedResult = "未获取实名信息";
    private int verifiedCode = -1;

    public static void init(String appSecret, Context context) {
        Log.i(TAG, "init " + appSecret);
        instance = new GameCenterSDK();
    }

    public static GameCenterSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("GameCenterSDK.init not called");
        }
        return instance;
    }

    /** Test's answer for later payments: 0 paid, any other code a failure. */
    public void setPayResult(int code) {
        payCode = code;
    }

    /** Test's answer for the verified-info query: code 0 answers the age, else a failure. */
    public void setVerifiedInfo(String result, int code) {
        verifiedResult = result;
        verifiedCode = code;
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        if (verifiedCode == 0) {
            callback.onSuccess(verifiedResult);
        } else {
            callback.onFailure(verifiedResult, verifiedCode);
        }
    }

    public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
        Log.i(TAG, "doPay " + payInfo + " -> " + payCode);
        if (payCode == 0) {
            callback.onSuccess("paid");
        } else {
            callback.onFailure(payCode == 1004 ? "cancelled" : "failed", payCode);
        }
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }
}
