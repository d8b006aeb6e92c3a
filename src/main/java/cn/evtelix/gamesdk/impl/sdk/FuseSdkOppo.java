/*
 * Connects the framework's channel interface to the OPPO game center SDK. initApplication reads a
 * secret key from config and starts the SDK when the application starts. init stores the callback
 * and reports success at once, login only checks real-name status and shows a toast based on age,
 * charge hands in-app orders to SDK payment, and exit uses the SDK's exit dialog. The callback
 * saved by init carries payment and exit results, so init must run before charge or showExitView.
 */
package cn.evtelix.gamesdk.impl.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.ConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * OPPO游戏中心渠道接入
 */
public class FuseSdkOppo implements IFuse, IApplication {

    /**
     * Returned by getChannelName to identify this channel to the framework.
     */
    private static final String CHANNEL_NAME = "oppo";
    private static final String CHANNEL_VERSION = "2.040.09";

    /**
     * Holds the last activity passed to init, login, the exit methods or onDestroy.
     */
    private Activity mActivity;
    /**
     * Set only in init; the payment and exit handlers call it, so they need init to have run
     * first.
     */
    private ImplCallback mImplCallback;//回调

    @Override
    public void init(Activity activity, GameInitInfo gameInitInfo, ImplCallback callback) {
        mActivity = activity;
        mImplCallback = callback;
        // Reports code 0 right away without calling the SDK, because the SDK was already started
        // in initApplication.
        mImplCallback.onInitFinish(0, "初始化成功");
    }

    @Override
    public void login(Activity activity) {
        mActivity = activity;
        Logger.e("---------activity:" + activity);
        // Login here only checks real-name verification; this method reports nothing through
        // mImplCallback.
        getVerifiedInfo(activity);
    }

    @Override
    public void reLogin(Activity activity) {
    }

    @Override
    public void registerSuccess(Activity activity) {
    }

    private void getVerifiedInfo(final Activity activity) {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String age) {
                try {
                    // The SDK returns the age as a string, so text that is not a number throws and
                    // is caught below with no toast; for example "17" shows the minor message and
                    // "18" the adult one.
                    int ages = Integer.parseInt(age);
                    if (18 > ages) {
                        Toast.makeText(activity, "已实名但未成年，CP开始处理防沉迷", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "已实名且已成年，尽情玩游戏吧~", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // Only these two codes show a toast, one saying play may go on and one leaving
                // exit to the game; any other failure code is ignored.
                if (code == 1012) {
                    Toast.makeText(activity, msg + "，还可以继续玩游戏", Toast.LENGTH_SHORT).show();
                } else if (code == 1013) {
                    Toast.makeText(activity, msg + ",CP自己处理退出游戏", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void charge(Activity activity, GameChargeInfo gameChargeInfo) {
        // Only orders whose payInside value is exactly "1" go to OPPO payment; any other value,
        // including null, makes charge do nothing.
        if ("1".equals(gameChargeInfo.getPayInside())) {
            doPay(activity, gameChargeInfo);
        }
    }

    private void doPay(final Activity activity, GameChargeInfo chargeInfo) {
        // Builds the SDK order from the framework's charge info; the notify URL set below is where
        // the channel server posts the result.
        PayInfo payInfo = new PayInfo(chargeInfo.getOrderId(), chargeInfo.getProductName(), chargeInfo.getAmount());
        payInfo.setProductDesc(chargeInfo.getProductDesc());
        payInfo.setProductName(chargeInfo.getProductName());
        payInfo.setCallbackUrl(chargeInfo.getChannelNotifyUrl());
        GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                // Success reports code 0 to the framework, then shows the toast.
                mImplCallback.onPayFinish(0, "支付成功");
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg, int code) {
                // 1004 表示用户取消支付
                if (1004 != code) {
                    // Failure and cancellation both report code -1; only the message text tells
                    // them apart.
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    mImplCallback.onPayFinish(-1, "支付失败");
                } else {
                    Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                    mImplCallback.onPayFinish(-1, "支付取消");
                }
            }
        });
    }

    @Override
    public boolean hasExitView(Activity activity) {
        mActivity = activity;
        // Always true, so the framework sends exit through showExitView to the SDK dialog.
        return true;
    }

    @Override
    public void showExitView(Activity activity) {
        mActivity = activity;
        // onExitFinish fires only when the SDK calls exitGame, that is, after the player confirms
        // leaving.
        GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
            @Override
            public void exitGame() {
                mImplCallback.onExitFinish(0, "退出游戏");
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getUserId() {
        // Reads the id from the shared login singleton, not from the OPPO SDK.
        return BackLoginInfo.getInstance().userId;
    }

    @Override
    public void initApplication(Application application) {
        // The key comes from the OPPOGroup properties group; this has to run at application start,
        // before login or charge use GameCenterSDK.getInstance.
        String oppoAppSecretKey = ConfigUtils.getInstance(application).readProperties("OPPOGroup", "oppo_appSecretKey");
        GameCenterSDK.init(oppoAppSecretKey, application);
        Logger.e("---------initApplication");
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getChannelVersion() {
        return CHANNEL_VERSION;
    }

}
