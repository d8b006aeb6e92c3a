/*
 * A channel adapter that only reports user-acquisition events to the Baidu action library; its
 * login and charge never authenticate anyone or take payment. initApplication sets up BaiduAction
 * with the action set id and secret key from config group BaiduGroup, and init then reports
 * success immediately. registerSuccess sends REGISTER only for newly registered users, and charge
 * sends PURCHASE carrying the order amount. The lifecycle-style methods only store the activity in
 * mActivity.
 */
package cn.evtelix.gamesdk.impl.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.ConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;

import com.baidu.mobads.action.ActionType;
import com.baidu.mobads.action.BaiduAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度数据上报渠道
 */
public class FuseSdkBaidu implements IFuse, IApplication {

    private static final String CHANNEL_NAME = "Baidu";
    private static final String CHANNEL_VERSION = "1.0.0";

    private Activity mActivity;
    private ImplCallback mImplCallback;//回调

    @Override
    public void init(Activity activity, GameInitInfo gameInitInfo, ImplCallback callback) {
        mActivity = activity;
        mImplCallback = callback;
        // Reported synchronously, so the game's init callback fires before init returns.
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
        // 只上报新注册用户
        if (FuseBackLoginInfo.getInstance().isRegUser == 1) {
            // The event is sent only when FuseBackLoginInfo already marks the user as new
            // (isRegUser 1); a null payload sends no extra parameters.
            BaiduAction.logAction(ActionType.REGISTER, null);
        }
    }

    @Override
    public void charge(Activity activity, GameChargeInfo gameChargeInfo) {
        //上报支付数据，金额单位为分
        try {
            // The amount is passed on unconverted, for example 600 for an order stored as 600. If
            // put throws, the exception is printed and no event is sent.
            BaiduAction.logAction(ActionType.PURCHASE, new JSONObject().put("value", gameChargeInfo.getAmount()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasExitView(Activity activity) {
        mActivity = activity;
        // Always true, while showExitView here only stores the activity.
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
        // The user id comes from the core SDK's login singleton; this adapter keeps no user state.
        return BackLoginInfo.getInstance().userId;
    }

    @Override
    public void initApplication(Application application) {
        //初始化SDK
        ConfigUtils config = ConfigUtils.getInstance(application);
        // Both values come from the BaiduGroup section under these exact key names.
        BaiduAction.init(application, config.readProperties("BaiduGroup", "baidu_userActionSetId"),
                config.readProperties("BaiduGroup", "baidu_appSecretKey"));
        Logger.e("----initApplication");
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
