/*
 * Adapter over the core SDK's login, logout and cashier, gated by one field. Until sysInitInfo has
 * stored data, login, reLogin and charge return without doing anything, and pay results are
 * ignored; init reports success in every case. Login parses the core SDK's response data as JSON
 * and passes it to onLoginSuccess. Payment outcomes come back through onActivityResult under
 * EvtelixCoreSdk.CODE_PAY and become onPayFinish 0 or -1. The callback from init is kept in a
 * field, so init has to run before any other call.
 */
package cn.evtelix.gamesdk.impl.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.evtelix.core.EvtelixCoreSdk;
import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.entity.ResultInfo;
import cn.evtelix.core.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 官方渠道（cid 1），也是平台层的默认适配。
 * 只有子渠道层通过 sysInitInfo 交给它融合初始化数据后，才作为渠道登录与支付；
 * 作为平台默认适配时只回调初始化，避免重复登录与支付。
 */
public class FuseSdkEvtelix implements IFuse, IActivityCycle {

    private static final String CHANNEL_NAME = "evtelix";
    private static final String CHANNEL_VERSION = "1.0.0";

    private ImplCallback mImplCallback;//回调
    /**
     * Set only by sysInitInfo and never cleared in this class. Its value is only ever tested
     * against null, and that test is what enables the channel.
     */
    private String sysInitInfo;

    /**
     * 扩展函数：融合服务端初始化数据，由 PlatCidSdkImpl.extendFunctionExecute 调用
     */
    public void sysInitInfo(String data) {
        Logger.d("sysInitInfo: " + data);
        // Any non-null argument enables login, logout and pay from now on.
        sysInitInfo = data;
    }

    @Override
    public void init(Activity activity, GameInitInfo gameInitInfo, ImplCallback callback) {
        mImplCallback = callback;
        // Runs whether or not sysInitInfo was called, so the adapter completes init even when
        // acting only as the platform default.
        mImplCallback.onInitFinish(0, "初始化成功");
    }

    @Override
    public void login(Activity activity) {
        if (sysInitInfo == null) {
            return;
        }
        EvtelixCoreSdk.getInstance().login(activity, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo result) {
                try {
                    // If parsing throws, the failure is only logged with result.msg, and the game
                    // gets no login callback at all.
                    JSONObject data = new JSONObject(result.data);
                    mImplCallback.onLoginSuccess(data, result.data, null);
                } catch (JSONException | NullPointerException e) {
                    Logger.e("login failed: " + result.msg);
                }
            }
        });
    }

    @Override
    public void reLogin(Activity activity) {
        if (sysInitInfo == null) {
            return;
        }
        EvtelixCoreSdk.getInstance().logout();
        // Success is reported right after logout is called, without waiting for any confirmation
        // from the core SDK.
        mImplCallback.onReLoginFinish(0, "注销成功");
    }

    @Override
    public void registerSuccess(Activity activity) {
    }

    @Override
    public void charge(Activity activity, GameChargeInfo gameChargeInfo) {
        if (sysInitInfo == null) {
            return;
        }
        // The core SDK starts the cashier; its outcome is handled in onActivityResult below.
        EvtelixCoreSdk.getInstance().pay(activity, gameChargeInfo);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the pay request code is handled, and only once the channel is enabled. Any result
        // other than RESULT_OK, including RESULT_CANCELED, maps to -1.
        if (sysInitInfo != null && requestCode == EvtelixCoreSdk.CODE_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                mImplCallback.onPayFinish(0, "支付成功");
            } else {
                mImplCallback.onPayFinish(-1, "支付未完成");
            }
        }
    }

    @Override
    public boolean hasExitView(Activity activity) {
        // Returns false, so this adapter offers no exit UI; showExitView is empty.
        return false;
    }

    @Override
    public void showExitView(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public String getUserId() {
        // Read from the core SDK's login singleton, not from anything this adapter stores.
        return BackLoginInfo.getInstance().userId;
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getChannelVersion() {
        return CHANNEL_VERSION;
    }

    /**
     * The IActivityCycle hooks from here down do nothing; onActivityResult is the only activity
     * callback this adapter acts on.
     */
    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onReStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
