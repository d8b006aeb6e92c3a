/*
 * Runs a game session across two channel layers: a sub-channel layer chosen by the manifest cid
 * and a platform layer chosen by the manifest platform id. The Application hooks create both
 * layers. init fetches server data into mInitBean before it initializes either layer, and pay
 * creates a server order before it charges through both. Most calls go to the sub-channel layer
 * first, then to the platform layer. The splash, role events and exit view go to the sub-channel
 * layer alone. Only the sub-channel layer's callback reaches the game, and its login success first
 * passes through ResultNotify.userLoginVerify.
 */
package cn.evtelix.gamesdk.fuse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;
import cn.evtelix.gamesdk.fuse.nat.RequestFuse;
import cn.evtelix.gamesdk.fuse.utils.FuseParamMap;
import cn.evtelix.gamesdk.fuse.utils.ResultNotify;
import cn.evtelix.gamesdk.impl.PlatCidSdkImpl;
import cn.evtelix.gamesdk.impl.PlatFormSdkImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融合层：持有子渠道层(cid)与平台层(platform)，转发游戏调用，并与融合服务端交互
 */
public class FuseSdkImpl {

    /**
     * 角色在线时长上报间隔
     */
    public static final long ROLE_ONLINE_INTERVAL = 5 * 60 * 1000;

    /**
     * 融合服务端初始化数据
     */
    public static InitBean mInitBean;

    /**
     * Created in attachBaseContext, so every method that forwards to either layer needs that hook
     * to have run first.
     */
    private PlatCidSdkImpl platCidSdk;
    private PlatFormSdkImpl platFormSdk;
    /**
     * Replaced by the Application in initApplication. The heartbeat and role-online requests use
     * it because they have no activity.
     */
    private Context context;
    /**
     * The last activity passed to init, login, reLogin or pay; login verification runs against it.
     */
    private Activity mActivity;
    /**
     * Set in init. cidCallback and the pay failure path reach the game through it.
     */
    private IGameSdkCallback gameCallback;
    /**
     * The last role passed to any role event; the online worker reports it on each tick.
     */
    private GameRoleInfo roleInfo;
    private Handler roleOnlineHandler;
    /**
     * elapsedRealtime when the worker started. Online seconds are counted from this point, not
     * from each role event.
     */
    private long roleOnlineSince;

    /**
     * Builds both layers from the manifest ids before forwarding the hook, so the layers exist by
     * the time onCreate calls initApplication.
     */
    public void attachBaseContext(Application application, Context base) {
        context = base;
        platCidSdk = new PlatCidSdkImpl(base, ParamsUtils.getCid(base));
        platFormSdk = new PlatFormSdkImpl(base, ParamsUtils.getPlatformId(base));
        platCidSdk.attachBaseContext(application, base);
        platFormSdk.attachBaseContext(application, base);
    }

    public void initApplication(Application application) {
        context = application;
        platCidSdk.initApplication(application);
        platFormSdk.initApplication(application);
    }

    public void initWelcomeActivity(Activity activity, IWelcome callback) {
        // Only the sub-channel layer receives the splash hook.
        platCidSdk.initWelcomeActivity(activity, callback);
    }

    /**
     * 先向融合服务端获取初始化数据，再初始化两层渠道
     */
    public void init(final Activity activity, final GameInitInfo initInfo, final IGameSdkCallback callback) {
        // Both values are stored before the request, so that callbacks arriving later can reach
        // the game and the activity.
        mActivity = activity;
        gameCallback = callback;
        RequestFuse.init(activity, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                // A non-zero server code stops here. Neither layer is initialized, and the game
                // gets -1 with the server message.
                if (resultInfo.code != 0) {
                    callback.initOnFinish(-1, resultInfo.msg);
                    return;
                }
                try {
                    // Parsing happens before any layer starts. A payload missing union or
                    // init_real_name_switch, or a null data, reports -1 instead of starting the
                    // layers.
                    mInitBean = new InitBean(new JSONObject(resultInfo.data));
                } catch (JSONException | NullPointerException e) {
                    callback.initOnFinish(-1, "初始化数据无效");
                    return;
                }
                // Records the cid as a string in FuseParamMap before either layer is initialized.
                FuseParamMap.put("cid", String.valueOf(ParamsUtils.getCid(activity)));
                // Gives the raw init payload to the sub-channel layer under sysInitInfo before its
                // init runs.
                platCidSdk.extendFunctionExecute(activity, "sysInitInfo", resultInfo.data);
                // Sub-channel results go to cidCallback, which reaches the game. Platform results
                // go to platformCallback, which only logs them.
                platCidSdk.init(activity, initInfo, cidCallback);
                platFormSdk.init(activity, initInfo, platformCallback);
            }
        });
    }

    /**
     * 子渠道回调：转给游戏，登录成功时先做融合登录校验
     */
    private final ImplCallback cidCallback = new ImplCallback() {
        @Override
        public void onInitFinish(int code, String msg) {
            gameCallback.initOnFinish(code, msg);
        }

        @Override
        public void onLoginSuccess(JSONObject data, String rs, Handler handler) {
            // Login reaches the game only through ResultNotify.userLoginVerify. It receives this
            // instance, the game callback and the channel's data, rs and handler.
            ResultNotify.userLoginVerify(mActivity, FuseSdkImpl.this, gameCallback, data, rs, handler);
        }

        @Override
        public void onReLoginFinish(int code, String msg) {
            // A channel logout reaches the game as reLoginByFloatWindow.
            gameCallback.reLoginByFloatWindow(code, msg);
        }

        @Override
        public void onPayFinish(int code, String msg) {
            gameCallback.payOnFinish(code, msg);
        }

        @Override
        public void onExitFinish(int code, String msg) {
            gameCallback.exitOnFinish(code, msg);
        }
    };

    /**
     * 平台层只做数据上报，其回调仅记录，避免游戏收到重复回调
     */
    private final ImplCallback platformCallback = new ImplCallback() {
        @Override
        public void onInitFinish(int code, String msg) {
            Logger.d("platform init: " + code + " " + msg);
        }

        @Override
        public void onLoginSuccess(JSONObject data, String rs, Handler handler) {
            Logger.d("platform login: " + rs);
        }

        @Override
        public void onReLoginFinish(int code, String msg) {
            Logger.d("platform reLogin: " + code + " " + msg);
        }

        @Override
        public void onPayFinish(int code, String msg) {
            Logger.d("platform pay: " + code + " " + msg);
        }

        @Override
        public void onExitFinish(int code, String msg) {
            Logger.d("platform exit: " + code + " " + msg);
        }
    };

    public void login(Activity activity) {
        // Remembered so that the later login verification uses this activity.
        mActivity = activity;
        // Both layers start a login, but only the sub-channel layer's result reaches the game.
        platCidSdk.login(activity);
        platFormSdk.login(activity);
    }

    public void reLogin(Activity activity) {
        mActivity = activity;
        platCidSdk.reLogin(activity);
        platFormSdk.reLogin(activity);
    }

    public void registerSuccess(Activity activity) {
        platCidSdk.registerSuccess(activity);
        platFormSdk.registerSuccess(activity);
    }

    /**
     * 先向融合服务端下单，再由两层渠道发起支付/上报
     */
    public void pay(final Activity activity, final GameChargeInfo chargeInfo) {
        mActivity = activity;
        // The game's charge info serves as the order request. Neither layer sees it until the
        // server answers.
        RequestFuse.createOrder(activity, chargeInfo, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                try {
                    if (resultInfo.code != 0) {
                        // Sends a server error down the same path as a bad payload. Both end in
                        // payOnFinish with -1 and the message after the 下单失败 prefix.
                        throw new JSONException(resultInfo.msg);
                    }
                    JSONObject order = new JSONObject(resultInfo.data);
                    // getString makes order_id required, and a missing one aborts the payment.
                    // pay_inside and channel_notify_url default to empty strings.
                    chargeInfo.setOrderId(order.getString("order_id"));
                    chargeInfo.setPayInside(order.optString("pay_inside"));
                    chargeInfo.setChannelNotifyUrl(order.optString("channel_notify_url"));
                } catch (JSONException | NullPointerException e) {
                    gameCallback.payOnFinish(-1, "下单失败: " + e.getMessage());
                    return;
                }
                // Both layers receive the same object, which now carries the server order fields.
                platCidSdk.charge(activity, chargeInfo);
                platFormSdk.charge(activity, chargeInfo);
            }
        });
    }

    public void roleCreate(Activity activity, GameRoleInfo roleInfo) {
        // The server report is sent first, without waiting for its answer. Then the sub-channel
        // layer gets the event; the platform layer gets none.
        reportRole(activity, "create", roleInfo);
        platCidSdk.roleCreate(activity, roleInfo);
    }

    public void roleLogin(Activity activity, GameRoleInfo roleInfo) {
        reportRole(activity, "login", roleInfo);
        platCidSdk.roleLogin(activity, roleInfo);
    }

    public void roleUpgrade(Activity activity, GameRoleInfo roleInfo) {
        reportRole(activity, "upgrade", roleInfo);
        platCidSdk.roleUpgrade(activity, roleInfo);
    }

    private void reportRole(Activity activity, final String event, GameRoleInfo roleInfo) {
        // Remembers the role for the online worker, even when the report then fails.
        this.roleInfo = roleInfo;
        RequestFuse.reportRole(activity, event, roleInfo, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                // The result is only logged, so a failed report never reaches the game.
                Logger.d("role " + event + " report: " + resultInfo.code + " " + resultInfo.msg);
            }
        });
    }

    /**
     * 定时上报当前角色的在线时长，只启动一次
     */
    public void startRoleOnlineWorker() {
        // Later calls do nothing once the handler exists, so each instance runs at most one timer.
        if (roleOnlineHandler != null) {
            return;
        }
        roleOnlineSince = SystemClock.elapsedRealtime();
        // Each tick runs on the main thread.
        roleOnlineHandler = new Handler(Looper.getMainLooper());
        // The first tick comes after one interval: 5 × 60 × 1000 = 300000 ms.
        roleOnlineHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Until a role exists, a tick sends nothing but still reschedules itself.
                if (roleInfo != null) {
                    // Seconds since the worker started. For example, the third tick, at 900000 ms,
                    // sends 900.
                    long seconds = (SystemClock.elapsedRealtime() - roleOnlineSince) / 1000;
                    RequestFuse.reportRoleOnline(context, roleInfo, seconds, new IRequestCallback() {
                        @Override
                        public void onResponse(ResultInfo resultInfo) {
                            Logger.d("role online report: " + resultInfo.code);
                        }
                    });
                }
                // Reschedules whether or not a report went out, so the loop keeps running.
                roleOnlineHandler.postDelayed(this, ROLE_ONLINE_INTERVAL);
            }
        }, ROLE_ONLINE_INTERVAL);
    }

    /**
     * 上报已登录用户的防沉迷心跳
     */
    public void reportUserHeartBeat() {
        // Sends whatever userId the login singleton holds, which is an empty string until it is
        // set.
        RequestFuse.userHeartBeat(context, FuseBackLoginInfo.getInstance().userId, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                Logger.d("heartbeat: " + resultInfo.code + " " + resultInfo.data);
            }
        });
    }

    public String getCurrentUserId() {
        return FuseBackLoginInfo.getInstance().userId;
    }

    public boolean hasExitView(Activity activity) {
        // Exit view queries go to the sub-channel layer only.
        return platCidSdk.hasExitView(activity);
    }

    public void showExitView(Activity activity) {
        platCidSdk.showExitView(activity);
    }

    /************************************
     *               生命周期回调
     ************************************/
    public void onStart(Activity activity) {
        platCidSdk.onStart(activity);
        platFormSdk.onStart(activity);
    }

    public void onResume(Activity activity) {
        platCidSdk.onResume(activity);
        platFormSdk.onResume(activity);
    }

    public void onReStart(Activity activity) {
        platCidSdk.onReStart(activity);
        platFormSdk.onReStart(activity);
    }

    public void onPause(Activity activity) {
        platCidSdk.onPause(activity);
        platFormSdk.onPause(activity);
    }

    public void onStop(Activity activity) {
        platCidSdk.onStop(activity);
        platFormSdk.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        platCidSdk.onDestroy(activity);
        platFormSdk.onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        platCidSdk.onActivityResult(activity, requestCode, resultCode, data);
        platFormSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        platCidSdk.onNewIntent(activity, intent);
        platFormSdk.onNewIntent(activity, intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        platCidSdk.onConfigurationChanged(activity, newConfig);
        platFormSdk.onConfigurationChanged(activity, newConfig);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Boxes the grant codes into the Integer array that both layers receive; an empty array
        // gives an empty copy.
        Integer[] results = new Integer[grantResults.length];
        for (int i = 0; i < grantResults.length; i++) {
            results[i] = grantResults[i];
        }
        platCidSdk.onRequestPermissionsResult(activity, requestCode, permissions, results);
        platFormSdk.onRequestPermissionsResult(activity, requestCode, permissions, results);
    }

    /**
     * 初始化数据：union.init_real_name_switch.login / model
     */
    public static class InitBean {
        public final Union union;

        InitBean(JSONObject data) throws JSONException {
            // Required key. A missing union object throws JSONException, which init reports as
            // invalid data.
            union = new Union(data.getJSONObject("union"));
        }

        public static class Union {
            public final RealNameSwitch init_real_name_switch;

            Union(JSONObject union) throws JSONException {
                init_real_name_switch = new RealNameSwitch(union.getJSONObject("init_real_name_switch"));
            }
        }

        public static class RealNameSwitch {
            /**
             * Read with getInt, so both login and model must be present as numbers or numeric
             * strings.
             */
            public int login;
            public int model;

            RealNameSwitch(JSONObject realNameSwitch) throws JSONException {
                login = realNameSwitch.getInt("login");
                model = realNameSwitch.getInt("model");
            }
        }
    }
}
