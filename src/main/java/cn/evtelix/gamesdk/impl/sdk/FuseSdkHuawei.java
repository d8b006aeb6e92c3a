/*
 * Connects a game SDK's channel interfaces to HMS game services for HUAWEI ID sign-in, player
 * reporting, a float buoy, update checks, a trial/real-name prompt and in-app purchases. Login
 * starts with a silent sign-in and falls back to the interactive screen, whose result must be
 * forwarded through onActivityResult. Either path ends in getCurrentPlayer, which starts
 * getGamePlayer (this reports login success), gameBegin (this stores sessionId) and a repeating
 * heartbeat. A charge runs queryIsReady, queryProduct and buy, and its purchase-screen result
 * returns through onActivityResult to deliverProduct or queryPurchases. The instance fields
 * mClient, payInfo, playerId and sessionId carry state between these asynchronous steps, so charge
 * and login must run before the steps that read those fields.
 */
package cn.evtelix.gamesdk.impl.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.evtelix.core.EvtelixCoreSdk;
import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.entity.ResultInfo;
import cn.evtelix.core.inter.IRequestCallback;
import cn.evtelix.core.nat.VolleyRequest;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.IOrder;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.impl.common.CipherUtil;
import cn.evtelix.gamesdk.impl.common.DeliveryUtils;
import cn.evtelix.gamesdk.impl.common.ExceptionHandle;
import cn.evtelix.gamesdk.impl.common.IapApiCallback;
import cn.evtelix.gamesdk.impl.common.IapRequestHelper;
import cn.evtelix.gamesdk.impl.sdk.entity.SignInCenter;
import cn.evtelix.support.jarvis.Toast;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves all four interfaces, so init, login, lifecycle hooks, activity results and
 * charge must all go to the same instance to share its fields.
 */
public class FuseSdkHuawei implements IFuse, IActivityCycle, IApplication, IOrder {
    private static final String CHANNEL_NAME = "huawei";
    /**
     * getChannelVersion returns this constant unchanged.
     */
    private static final String CHANNEL_VERSION = "5.0.3.301";

    /**
     * Holds the most recent charge request; deliverProduct reads its notify URL, including for
     * purchases recovered through queryPurchases, so a later charge replaces the URL those
     * deliveries use.
     */
    private GameChargeInfo payInfo;
    /**
     * Set only by the three-argument init; login success and the pay results in onActivityResult
     * are reported through it.
     */
    private ImplCallback mImplCallback;
    /**
     * Overwritten by init, login, onResume, onPause and onActivityResult; the methods shown use
     * the activity passed to them.
     */
    private Activity mActivity;

    /**
     * 15 * 60 * 1000 = 900000 ms, which is 15 minutes; the heartbeat Timer uses it as both the
     * first delay and the period.
     */
    private static final int HEARTBEAT_TIME = 15 * 60 * 1000;

    // the callback of IAP service
    private static final int CODE_SIGN_IN_RESULT = 1000;
    /**
     * onActivityResult maps this code to a pay failure of -1 and the next code to a pay finish of
     * 0.
     */
    private static final int CODE_ORDER_WITHOUT_SIGN = 2000;
    private static final int CODE_ORDER_PAY_FINISH = 3000;
    private static final int CODE_ORDER_NOT_ACCEPT_AGREEMENT = 4000;

    /**
     * Holds the transactionId from the GAMEBEGIN reply; the heartbeat query and the GAMEEND event
     * send it, and it stays null until such a reply parses.
     */
    private String sessionId = null;
    /**
     * Set by init(Activity); showFloatWindowNewWay checks it so the buoy still gets an initialized
     * client if the host skipped init.
     */
    private boolean hasInit = false;

    private static AppUpdateClient updateClient;

    /**
     * Each call initializes the JOS apps client, registers a new trial handler bound to this
     * activity and starts another update check, so repeated calls repeat all three steps.
     */
    public void init(Activity activity) {
        JosApps.getJosAppsClient(activity).init();
        Games.getPlayersClient(activity).setGameTrialProcess(new MyGameTrialProc(activity));
        Logger.e("init success");
        hasInit = true;
        checkUpdate(activity);
    }

    @Override
    public void init(final Activity activity, GameInitInfo gameInitInfo, ImplCallback implCallback) {
        mActivity = activity;
        mImplCallback = implCallback;
        init(activity);
        implCallback.onInitFinish(0, "初始化成功");
    }


    /**
     * Interactive sign-in: the result comes back only if the host forwards onActivityResult with
     * CODE_SIGN_IN_RESULT to this object.
     */
    private void invokeLoginAction(final Activity activity) {
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, getHuaweiIdParams());
        activity.startActivityForResult(authService.getSignInIntent(), CODE_SIGN_IN_RESULT);
    }

    /**
     * Builds fresh default game-scope auth parameters on each call; silent and interactive sign-in
     * both use them.
     */
    public HuaweiIdAuthParams getHuaweiIdParams() {
        HuaweiIdAuthParamsHelper paramsHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        return paramsHelper.createParams();
    }

    @Override
    public void login(final Activity activity) {
        mActivity = activity;

        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, getHuaweiIdParams());

        Task<AuthHuaweiId> task = authService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiId) {
                Logger.e("signIn success");
                Logger.e("display:" + huaweiId.getDisplayName());
                SignInCenter.get().updateAuthHuaweiId(huaweiId);
                getCurrentPlayer(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Logger.e("signIn failed:" + apiException.getStatusCode());
                    Logger.e("start getSignInIntent");
                    invokeLoginAction(activity);
                }
            }
        });
        // Check the login status and start the sign-in screen if the player has not signed in using a HUAWEI ID.
        // Obtain AuthHuaweiId when the sign-in is successful.
        // Process the exception object when the sign-in is failed.
    }

    @Override
    public void reLogin(Activity activity) {

    }

    /**
     * Reads the JSON sign-in result from the intent extra, and status code 0 counts as success. A
     * null intent shows a toast. An empty result, a non-zero status or a JSON error is only
     * logged, and mImplCallback is never called on those paths.
     */
    private void handleLoginCallback(Activity activity, Intent intent) {
        if (intent == null) {
            Logger.e("signIn inetnt is null");
            Toast.toastInfo(activity, "授权失败 , msg : signIn intent is null");
            return;
        }
        String jsonSignInResult = intent.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Logger.e("SignIn result is empty");
            return;
        }
        try {
            HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                Logger.e("Sign in success.");
                SignInCenter.get().updateAuthHuaweiId(signInResult.getHuaweiId());
                getCurrentPlayer(activity);
            } else {
                Logger.e("Sign in failed: " + signInResult.getStatus().getStatusCode());
            }
        } catch (JSONException e) {
            Logger.e("Failed to convert json from signInResult.");
        }
    }

    @Override
    public String getUserId() {
        return BackLoginInfo.getInstance().userId;
    }

    @Override
    public void onResume(Activity activity) {
        mActivity = activity;
        showFloatWindowNewWay(activity);
    }

    /**
     * Runs init(Activity) lazily when no init has happened, so a host that resumes before init
     * still gets an initialized client before showing the buoy.
     */
    private void showFloatWindowNewWay(Activity activity) {

        if (!hasInit) {
            init(activity);
        }
        // 展示浮标悬浮窗
        Games.getBuoyClient(activity).showFloatWindow();
    }

    private void hideFloatWindowNewWay(Activity activity) {
        // 隐藏浮标悬浮窗
        Games.getBuoyClient(activity).hideFloatWindow();
    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
        hideFloatWindowNewWay(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onReStart(Activity activity) {

    }

    /**
     * Called when exiting the game
     */
    @Override
    public void onDestroy(final Activity activity) {
        if (timer != null) {
            timer.cancel();
        }
        if (TextUtils.isEmpty(playerId)) {
            Logger.e("--------GetCurrentPlayer first.");
            return;
        }
        Task<String> task = Games.getPlayersClient(activity).submitPlayerEvent(playerId, sessionId, "GAMEEND");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.e("-----submitPlayerEvent traceId: " + s);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String error = "rtnCode:" + apiException.getStatusCode();
                    Logger.e("-----" + error);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mActivity = activity;
        Logger.e("-------onActivityResult----" + requestCode);
        switch (requestCode) {
            case CODE_SIGN_IN_RESULT:
                handleLoginCallback(activity, data);
                break;
            case CODE_ORDER_WITHOUT_SIGN:
                mImplCallback.onPayFinish(-1, "没有登录无法发起Iap支付");
                break;
            case CODE_ORDER_PAY_FINISH:
                mImplCallback.onPayFinish(0, "支付完成");
                break;
            // A zero code from the intent means there is nothing to show; one specific code gets
            // the region toast, and any other non-zero code is shown as a user cancel.
            case ExceptionHandle.REQ_CODE_LOGIN:
                int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
                Logger.e("------onActivityResult, returnCode: " + returnCode);
                if (returnCode != 0) {
                    if (returnCode == 60054) {
                        android.widget.Toast.makeText(activity,
                                "This is unavailable in your country/region.", android.widget.Toast.LENGTH_LONG).show();
                    } else {
                        android.widget.Toast.makeText(activity,
                                "User cancel login.", android.widget.Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // buy passes this same request code to startResolutionForResult, so the purchase
            // screen's outcome arrives here. Null data returns without any pay callback.
            case 4002:
                if (data == null) {
                    Logger.e("-------data is null");
                    return;
                }
                PurchaseResultInfo result = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                switch (result.getReturnCode()) {
                    case OrderStatusCode.ORDER_STATE_CANCEL:
                        // 用户取消
                        android.widget.Toast.makeText(activity, "用户取消", android.widget.Toast.LENGTH_SHORT).show();
                        break;
                    case OrderStatusCode.ORDER_STATE_FAILED:
                    // Re-queries owned consumables starting from the first page (null token), so a
                    // purchase that is still unconsumed gets delivered and consumed.
                    case OrderStatusCode.ORDER_PRODUCT_OWNED:
                        // 查询已购商品并处理
                        queryPurchases(activity, null);
                        break;
                    case OrderStatusCode.ORDER_STATE_SUCCESS:
                        // pay success
                        deliverProduct(activity, result.getInAppPurchaseData(), result.getInAppDataSignature());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        AGConnectServicesConfig.fromContext(base).overlayWith(new LazyInputStream(base) {
            @Override
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    @Override
    public void initApplication(Application application) {
        // Registers the Application with the HMS utility class at application start.
        HuaweiMobileServicesUtil.setApplication(application);
    }

    /**
     * CheckUpdate Callback
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private Activity apiActivity;

        private UpdateCallBack(Activity activity) {
            this.apiActivity = activity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // A null intent is ignored without logging; only an ApkUpgradeInfo extra leads to the
            // dialog.
            if (intent != null) {
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    Logger.e("----------check update success");
                    AppUpdateClient client = JosApps.getAppUpdateClient(apiActivity);
                    client.showUpdateDialog(
                            apiActivity,
                            (ApkUpgradeInfo) info,
                            false
                    );
                } else {
                    Logger.e("----------check update failed");
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            Log.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
            Logger.e("check update failed");
        }

        @Override
        public void onMarketStoreError(int i) {
            Logger.e("check update failed");
        }

        @Override
        public void onUpdateStoreError(int i) {
            Logger.e("check update failed");
        }
    }

    @Override
    public boolean hasExitView(Activity activity) {
        return false;
    }

    @Override
    public void showExitView(Activity activity) {

    }

    @Override
    public void charge(Activity activity, GameChargeInfo info) {
        payInfo = info;
        mClient = Iap.getIapClient(activity);
        if ("1".equals(info.getPayInside())) {
            queryIsReady(activity, info);
        }
    }

    @Override
    public void registerSuccess(Activity activity) {

    }

    @Override
    public void getOrderId(Activity activity, GameChargeInfo info, cn.evtelix.gamesdk.base.inter.IRequestCallback callback) {

    }

    /**
     * The IapClient from the latest charge; queryPurchases and consumeOwnedPurchase also use it,
     * so purchase results handled in onActivityResult need an earlier charge on this instance.
     */
    private IapClient mClient;

    /**
     * A null result and a failure both hand the order to EvtelixCoreSdk pay. Any non-null result
     * continues with the in-app product lookup.
     */
    private void queryIsReady(Activity activity, GameChargeInfo info) {
        IapRequestHelper.isEnvReady(mClient, new IapApiCallback<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                if (result == null) {
                    Logger.e("----------queryIsReady, success");
                    EvtelixCoreSdk.getInstance().pay(activity, info);
                } else {
                    queryProduct(activity, info);
                }
            }

            @Override
            public void onFail(Exception e) {
                ExceptionHandle.handle(activity, e);
                EvtelixCoreSdk.getInstance().pay(activity, info);
            }
        });
    }

    /**
     * Looks up the single product id as a consumable and buys only the first entry of the list. A
     * null or empty result returns silently with no pay callback.
     */
    private void queryProduct(Activity activity, GameChargeInfo info) {
        IapRequestHelper.obtainProductInfo(mClient, info.getProductId(), IapClient.PriceType.IN_APP_CONSUMABLE, new IapApiCallback<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                Logger.e("----------obtainProductInfo, success");
                if (result == null) {
                    return;
                }
                List<ProductInfo> productList = result.getProductInfoList();
                if (productList == null || productList.size() <= 0) {
                    return;
                }
                buy(activity, productList.get(0), info);
            }

            @Override
            public void onFail(Exception e) {
                Logger.e("----------obtainProductInfo: " + e.getMessage());
                ExceptionHandle.handle(activity, e);
            }
        });
    }

    /**
     * Passes the game's order id together with the product id. On success the returned Status
     * launches the purchase screen under request code 4002. On failure the code from
     * ExceptionHandle decides the next step, and only an already-owned product leads to
     * queryPurchases.
     */
    private void buy(Activity activity, ProductInfo productInfo, GameChargeInfo info) {
        IapRequestHelper.createPurchaseIntent(mClient, productInfo.getProductId(), info.getOrderId(), IapClient.PriceType.IN_APP_CONSUMABLE, new IapApiCallback<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result == null) {
                    Logger.e("----------result is null");
                    return;
                }
                Status status = result.getStatus();
                if (status == null) {
                    Logger.e("----------status is null");
                    return;
                }
                Logger.e("----------status-----" + status);
                IapRequestHelper.startResolutionForResult(activity, status, 4002);
            }

            @Override
            public void onFail(Exception e) {
                int returnCode = ExceptionHandle.handle(activity, e);
                if (returnCode != 0) {
                    Logger.e("----------createPurchaseIntent, returnCode: " + returnCode);
                    if (returnCode == OrderStatusCode.ORDER_PRODUCT_OWNED) {
                        queryPurchases(activity, null);
                    }
                }
            }
        });
    }

    /**
     * Pages through owned consumables by calling itself again while a continuation token is
     * returned. Entry i of the data list is paired with entry i of the signature list. For
     * example, page one with two purchases and token "t" delivers both and then queries with "t";
     * a page with an empty token stops the loop.
     */
    private void queryPurchases(Activity activity, String continuationToken) {
        IapRequestHelper.obtainOwnedPurchases(mClient, IapClient.PriceType.IN_APP_CONSUMABLE, continuationToken, new IapApiCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null) {
                    Logger.e("------queryPurchases---- result is null");
                    return;
                }
                Logger.e("------obtainOwnedPurchases, success");
                if (result.getInAppPurchaseDataList() != null) {
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignature = result.getInAppSignature();
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        String inAppSignatureData = inAppSignature.get(i);
                        // 处理
                        deliverProduct(activity, inAppPurchaseData, inAppSignatureData);
                    }
                }
                if (!TextUtils.isEmpty(result.getContinuationToken())) {
                    queryPurchases(activity, result.getContinuationToken());
                }
            }

            @Override
            public void onFail(Exception e) {
                Logger.e("------obtainOwnedPurchases, type=0, " + e.getMessage());
                ExceptionHandle.handle(activity, e);
            }
        });
    }

    /**
     * 成功购买后，在支付成功回调中，验签，处理补单逻辑
     */
    private void deliverProduct(Activity activity, String inAppPurchaseData, String inAppDataSignature) {
        Logger.e("--------deliverProduct");
        boolean verifyInAppPurchaseSuccess = CipherUtil.doCheck(inAppPurchaseData, inAppDataSignature, CipherUtil.getPublicKey());
        if (verifyInAppPurchaseSuccess) {
            try {
                // 通知游戏服务器加币
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                // Only purchase state 0 continues; any other state drops the purchase here without
                // posting or consuming it.
                if (inAppPurchaseDataBean.getPurchaseState() == 0) {
                    Logger.e("--------deliverProduct------" + payInfo.getChannelNotifyUrl());
                    // With an empty notify URL nothing is posted and the purchase stays
                    // unconsumed.
                    if (!TextUtils.isEmpty(payInfo.getChannelNotifyUrl())) {
                        JSONObject jsonObject = new JSONObject();
                        // If a put fails, the stack trace is printed and the post still goes out
                        // with whatever keys were added.
                        try {
                            jsonObject.put("inAppPurchaseData", inAppPurchaseData);
                            jsonObject.put("inAppDataSignature", inAppDataSignature);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.e("--------deliverProduct------" + jsonObject);
                        VolleyRequest.post(activity, payInfo.getChannelNotifyUrl(), jsonObject, new IRequestCallback() {
                            @Override
                            public void onResponse(ResultInfo result) {
                                // A non-zero server code leaves the purchase owned; nothing here
                                // retries or reports it.
                                if (result.code == 0) {
                                    String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                                    String productId = inAppPurchaseDataBean.getProductId();

                                    // The check by purchase token stops a second credit when the
                                    // same purchase returns through queryPurchases after a local
                                    // delivery that was never consumed; such a purchase is only
                                    // consumed.
                                    if (DeliveryUtils.isDelivered(activity, purchaseToken)) {
                                        android.widget.Toast.makeText(activity, productId + " has been delivered", android.widget.Toast.LENGTH_SHORT).show();
                                        // Consuming releases the consumable so it can be bought
                                        // again.
                                        IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
                                    } else if (DeliveryUtils.deliverProduct(activity, productId, purchaseToken)) {
                                        // 此处执行加币的操作
                                        Logger.e("------delivery success");
                                        android.widget.Toast.makeText(activity, productId + " delivery success", android.widget.Toast.LENGTH_SHORT).show();
                                        Logger.logHandler("当前数量：\n" + DeliveryUtils.getCountOfGems(activity));
                                        IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
                                    } else {
                                        Logger.e("------" + productId + " delivery fail");
                                        android.widget.Toast.makeText(activity, productId + " delivery fail", android.widget.Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                Logger.e("------delivery:" + e.getMessage());
            }
        } else {
            // A failed signature check only shows a toast; the purchase is neither delivered nor
            // consumed.
            Logger.e("------delivery: 验签失败");
            android.widget.Toast.makeText(activity, "验签失败", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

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
     * Set once the current player loads; while it is empty, gameBegin, gamePlayExtra and onDestroy
     * return early.
     */
    private String playerId;

    /**
     * The no-argument Handler binds to the Looper of the thread that runs the player success
     * listener; timer ticks post to it so gamePlayExtra runs on that thread instead of the Timer
     * thread.
     */
    private Handler handler;

    private Timer timer;

    /**
     * 获取当前用户信息
     */
    public void getCurrentPlayer(final Activity activity) {
        Task<Player> task = Games.getPlayersClient(activity).getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                Map<String, Object> map = new HashMap<>();
                    /*姓名，String，联运内唯一*/
                map.put("display", player.getDisplayName());
                    /*玩家标识，String，联运内唯一*/
                map.put("playerId", player.getPlayerId());
                    /*玩家等级，int*/
                map.put("playerLevel", player.getLevel());
                    /*签名时间戳*/
                map.put("timestamp", player.getSignTs());
                    /*玩家服务器端验签*/
                map.put("playerSign", player.getPlayerSign());
                // getGamePlayer keeps adding keys to this same object later, so the object
                // reported at login success holds both sets of fields.
                final JSONObject jsonObject = new JSONObject(map);
                getGamePlayer(activity, jsonObject);
                // Must be assigned before gameBegin, which returns early while playerId is empty.
                playerId = player.getPlayerId();
                gameBegin(activity);
                // 启动心跳任务
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        gamePlayExtra(activity);
                    }
                };
                // First tick after HEARTBEAT_TIME, then one every HEARTBEAT_TIME. A later login
                // replaces the previous Timer; onDestroy cancels it.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        // The message carries no data; handleMessage treats each arrival as one
                        // heartbeat.
                        Message message = new Message();
                        handler.sendMessage(message);
                    }
                }, HEARTBEAT_TIME, HEARTBEAT_TIME);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String error = "rtnCode:" + apiException.getStatusCode();
                    Logger.e("----getCurrentPlayer----" + error);
                }
            }
        });
    }

    /**
     * 获取游戏玩家信息
     */
    public void getGamePlayer(Activity activity, final JSONObject jsonObject) {
        Task<Player> task = Games.getPlayersClient(activity).getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String accessToken = player.getAccessToken();
                String displayName = player.getDisplayName();
                String unionId = player.getUnionId();
                String openId = player.getOpenId();
                String openIdSign = player.getOpenIdSign();
                /*用户token*/
                try {
                    jsonObject.put("accessToken", accessToken);
                    /*用户昵称*/
                    jsonObject.put("displayName", displayName);
                    /*用户unionID*/
                    jsonObject.put("unionId", unionId);
                    /*用户openID*/
                    jsonObject.put("openId", openId);
                    /*openID签名*/
                    jsonObject.put("openIdSign", openIdSign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mImplCallback.onLoginSuccess(jsonObject, jsonObject.toString(), null);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String error = "rtnCode:" + apiException.getStatusCode();
                    Logger.e("----getGamePlayer----" + error);
                }
            }
        });
    }

    /**
     * Submits GAMEBEGIN with a fresh random UUID and stores the reply's transactionId as
     * sessionId. A null reply or a JSON error leaves sessionId as it was, which is null after a
     * first login.
     */
    public void gameBegin(Activity activity) {
        if (TextUtils.isEmpty(playerId)) {
            Logger.e("--------GetCurrentPlayer first.");
            return;
        }
        String traceId = UUID.randomUUID().toString();
        Task<String> task = Games.getPlayersClient(activity).submitPlayerEvent(playerId, traceId, "GAMEBEGIN");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String jsonResponse) {
                if (null == jsonResponse) {
                    Logger.e("--------jsonRequest is null");
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonResponse);
                    sessionId = jsonObject.getString("transactionId");
                } catch (JSONException e) {
                    Logger.e("--------parse jsonArray meet json exception");
                    return;
                }
                Logger.e("--------submitPlayerEvent traceId: " + jsonResponse);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String error = "rtnCode:" + apiException.getStatusCode();
                    Logger.e("----gameBegin----" + error);
                }
            }
        });
    }

    /**
     * 心跳任务，查询玩家附加信息
     */
    public void gamePlayExtra(Activity activity) {
        if (TextUtils.isEmpty(playerId)) {
            Logger.e("--------GetCurrentPlayer first.");
            return;
        }
        Task<PlayerExtraInfo> task = Games.getPlayersClient(activity).getPlayerExtraInfo(sessionId);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (null != playerExtraInfo) {
                    Logger.e("--------IsRealName: " + playerExtraInfo.getIsRealName() +
                            ", IsAdult: " + playerExtraInfo.getIsAdult() +
                            ", PlayerId: " + playerExtraInfo.getPlayerId() +
                            ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
                } else {
                    Logger.e("--------Player extra info is empty.");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String error = "rtnCode:" + apiException.getStatusCode();
                    Logger.e("-----gamePlayExtra----" + error);
                }
            }
        });
    }

    /**
     * An inner class so its buttons can call the outer login. The single dialog field lets each
     * new prompt dismiss the previous one, and every prompt is non-cancelable with one button that
     * starts login.
     */
    private class MyGameTrialProc implements GameTrialProcess {
        private static final String TAG = "MyGameTrialProc";
        private Activity activity;
        private AlertDialog dialog;
        public MyGameTrialProc(Activity activity) {
            this.activity = activity;
        }
        @Override
        public void onTrialTimeout() {
            // A missing or finishing activity cannot host a dialog, so the prompt is skipped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = new AlertDialog.Builder(activity)
                            .setMessage("试玩时间结束")
                            .setCancelable(false)
                            .setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Like its twin in onNoRealName: closes, then starts login.
                                    dialog.dismiss();
                                    login(activity);
                                }
                            }).create();
                    dialog.show();

                }
            });
        }

        @Override
        public void onCheckRealNameResult(boolean isRealName) {
            if (isRealName) {
                onRealName();
            } else {
                onNoRealName();
            }
        }

        /**
         * Shows a "continue game" prompt whose only button starts login.
         */
        private void onRealName() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = new AlertDialog.Builder(activity)
                            .setMessage("继续游戏")
                            .setCancelable(false)
                            .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    login(activity);
                                }
                            }).create();
                    dialog.show();
                }
            });
        }

        /**
         * Tells the player real-name verification is needed before play continues; the single
         * button starts login.
         */
        private void onNoRealName() {
            Log.i(TAG, "not real name");
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = new AlertDialog.Builder(activity)
                            .setMessage("未实名，请实名再继续游戏")
                            .setCancelable(false)
                            .setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    login(activity);
                                }
                            }).create();
                    dialog.show();

                }
            });
        }
    }

    /**
     * 检测更新
     */
    public void checkUpdate(Activity activity) {
        JosApps.getAppUpdateClient(activity)
                .checkAppUpdate(activity, new UpdateCallBack(activity));
    }

}
