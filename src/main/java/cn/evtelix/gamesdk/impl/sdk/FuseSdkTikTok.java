/*
 * Connects the framework's channel interface to ByteDance AppLog for analytics, not for login or
 * payment. initApplication sets up and starts AppLog with an app id from config and the framework
 * channel id. onResume and onPause pass activity lifecycle to AppLog, while registerSuccess and
 * charge report registration and purchase events. init reports success at once, and the login,
 * exit and other lifecycle hooks only store the activity or do nothing.
 */
package cn.evtelix.gamesdk.impl.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.ConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;

/**
 * toutiao
 * 头条数据上报渠道
 */
public class FuseSdkTikTok implements IFuse, IApplication, IActivityCycle {

    private static final String CHANNEL_NAME = "TikTok";
    private static final String CHANNEL_VERSION = "5.3.0";

    private Activity mActivity;
    private ImplCallback mImplCallback;//回调

    @Override
    public void init(Activity activity, GameInitInfo gameInitInfo, ImplCallback callback) {
        mActivity = activity;
        mImplCallback = callback;
        // Reports success right away; AppLog was already started in initApplication.
        mImplCallback.onInitFinish(0, "初始化成功");
    }

    @Override
    public void login(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void reLogin(Activity activity) {
    }

    @Override
    public void registerSuccess(Activity activity) {
        // Reports only when the shared login info marks a new registration (isRegUser is 1);
        // returning users send no event.
        if (FuseBackLoginInfo.getInstance().isRegUser == 1) {
            //表明注册
            GameReportHelper.onEventRegister("evtelix", true);
        }
    }

    /**
     * Each charge call sends one purchase event with quantity 1 and success true, whatever the
     * later payment result; an amount of 600 is reported as 6, and zero stays zero.
     */
    @Override
    public void charge(Activity activity, GameChargeInfo gameChargeInfo) {
        //上报支付数据，金额由分换算为元
        GameReportHelper.onEventPurchase("gift",
                gameChargeInfo.getProductName(),
                gameChargeInfo.getOrderId(),
                1,
                "H5",
                "¥",
                true,
                gameChargeInfo.getAmount() != 0 ? gameChargeInfo.getAmount() / 100 : 0);
    }

    @Override
    public boolean hasExitView(Activity activity) {
        mActivity = activity;
        // Returns true, so the framework sends exit to showExitView, which here only stores the
        // activity.
        return true;
    }

    @Override
    public void showExitView(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getUserId() {
        // Reads the id from the shared login singleton that the framework fills.
        return BackLoginInfo.getInstance().userId;
    }

    @Override
    public void initApplication(Application application) {
        //初始化SDK
        String appId = ConfigUtils.getInstance(application).readProperties("ToutiaoGroup", "toutiao_appId");
        Logger.e("----initApplication");
        // The AppLog channel is the framework cid, turned into a string by joining it to an empty
        // string.
        InitConfig config = new InitConfig(appId, "" + ParamsUtils.getCid(application));
        config.setUriConfig(0);
        // Sends AppLog's own log output to Logcat under the tag shown.
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                Log.e("--FuseSdkTikTok", s, throwable);
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(false);
        // With auto start on, AppLog begins reporting as soon as init runs, with no separate start
        // call.
        config.setAutoStart(true);
        AppLog.init(application, config);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Paired with AppLog.onPause below so AppLog can measure foreground sessions; the host
        // must forward both calls.
        AppLog.onResume(activity);
    }

    @Override
    public void onReStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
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
