/*
 * Stand-in for the maker's core SDK (cn.evtelix.core), a sign-in and payment service that is not
 * rebuilt here: sign-in is a plain guest account kept on the device, and the cashier is
 * CashierActivity, opened for result with request code 3000, which always answers unpaid.
 */
package cn.evtelix.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.entity.ResultInfo;
import cn.evtelix.core.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EvtelixCoreSdk {
    public static final int CODE_PAY = 3000;
    private static final EvtelixCoreSdk INSTANCE = new EvtelixCoreSdk();

    public static EvtelixCoreSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Guest sign-in: the device's guest id (made once), answered on the main looper with
     * data {"user_id", "token"}.
     */
    public void login(Activity activity, final IRequestCallback callback) {
        SharedPreferences sp = activity.getSharedPreferences("evtelix_core", Context.MODE_PRIVATE);
        String guest = sp.getString("guest_id", null);
        if (guest == null) {
            guest = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString("guest_id", guest).apply();
        }
        BackLoginInfo.getInstance().userId = guest;
        final ResultInfo result = new ResultInfo();
        try {
            result.data = new JSONObject().put("user_id", guest).put("token", UUID.randomUUID().toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        result.msg = "login success";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }

    public void logout() {
        BackLoginInfo.getInstance().userId = "";
    }

    /**
     * Opens the cashier for the order; its result comes back to the activity under CODE_PAY.
     */
    public void pay(Activity activity, GameChargeInfo info) {
        Intent intent = new Intent(activity, CashierActivity.class);
        intent.putExtra("order_id", info.getOrderId());
        intent.putExtra("amount", info.getAmount());
        activity.startActivityForResult(intent, CODE_PAY);
    }
}
