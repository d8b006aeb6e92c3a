/*
 * Wraps the per-channel adapter picked by PlatCidGenerator and forwards the game's SDK calls and
 * activity lifecycle events to it. Core calls (init, login, charge, exit, destroy) go to IFuse
 * after a null check. Optional features run only when the adapter also implements IApplication,
 * ISplash, IOrder, IRole or IActivityCycle. A missing adapter surfaces only through init, which
 * reports -1. The welcome step either hands off to the adapter's splash, runs a fade before
 * reporting success, or succeeds at once.
 */
package cn.evtelix.gamesdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.IOrder;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.inter.IRole;
import cn.evtelix.gamesdk.base.inter.ISplash;
import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;
import cn.evtelix.support.IntegerUtils;

/**
 * Cid层级钩子适配实现
 */
public class PlatCidSdkImpl {

    /**
     * Kept for the init error text and for gating extendFunctionExecute.
     */
    private int channelId;
    /**
     * Null when the cid has no adapter. instanceof is false for null, so the guarded hooks below
     * then do nothing; the other calls check for null, and init reports failure.
     */
    private IFuse iFuse;

    /**
     * The adapter is chosen once here and never replaced, so every later call goes to the same
     * instance or finds null.
     */
    public PlatCidSdkImpl(Context context, int cid) {
        this.channelId = cid;
        iFuse = PlatCidGenerator.getPlatformInstance(context, channelId);
    }

    public void attachBaseContext(Application application, Context context) {
        if (iFuse instanceof IApplication) {
            ((IApplication) iFuse).attachBaseContext(application, context);
        }
    }

    public void initApplication(Application application) {
        if (iFuse instanceof IApplication) {
            ((IApplication) iFuse).initApplication(application);
        }
    }

    /**
     * The cid for the UC check is read from ParamsUtils on the activity, not from channelId, so it
     * can differ from the adapter's id.
     */
    public void initWelcomeActivity(final Activity activity, final IWelcome callback) {
        //UC渠道：欢迎页被带到前台时直接结束
        if (ParamsUtils.getCid(activity) == 4) {
            Logger.d("WelcomeActivity onCreate to uc");
            Intent intent = activity.getIntent();
            // When the flag is set, this welcome instance finishes without ever calling the
            // callback.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                Logger.d("WelcomeActivity uc onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                activity.finish();
                return;
            }
        }
        // Priority order: the adapter's own splash comes first, then the built-in fade if the
        // splash flag is set, and otherwise success at once.
        if (iFuse instanceof ISplash) {
            ((ISplash) iFuse).initWelcomeActivity(activity, callback);
        } else if (ParamsUtils.getHasSplashFlag(activity)) {
            // The fade runs from 30% to full opacity over 1500 ms. onSuccess fires from
            // onAnimationEnd, so success waits for the animation that the callback applies.
            Animation alpha = new AlphaAnimation(0.3f, 1.0f);
            alpha.setDuration(1500);
            alpha.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    callback.onSuccess(null);
                }
            });
            callback.setAnimation(alpha);
        } else {
            callback.onSuccess(null);
        }
    }

    public void init(final Activity activity, final GameInitInfo initInfo, final ImplCallback callback) {
        // A missing adapter is reported to the callback rather than thrown. For example, cid 99
        // yields code -1 with the cid in the message.
        if (iFuse == null) {
            callback.onInitFinish(-1, "cid " + channelId + " 无渠道适配");
            return;
        }
        iFuse.init(activity, initInfo, callback);
    }

    public void login(final Activity activity) {
        if (iFuse != null) {
            iFuse.login(activity);
        }
    }

    public void reLogin(final Activity activity) {
        if (iFuse != null) {
            iFuse.reLogin(activity);
        }
    }

    public void registerSuccess(final Activity activity) {
        if (iFuse != null) {
            iFuse.registerSuccess(activity);
        }
    }

    public void charge(final Activity activity, final GameChargeInfo chargeInfo) {
        if (iFuse != null) {
            iFuse.charge(activity, chargeInfo);
        }
    }

    /**
     * When the adapter lacks IOrder, the given callback is never invoked, so the caller gets no
     * reply at all.
     */
    public void getOrderId(final Activity activity, final GameChargeInfo chargeInfo, IRequestCallback callback) {
        if (iFuse instanceof IOrder) {
            ((IOrder) iFuse).getOrderId(activity, chargeInfo, callback);
        }
    }

    /**
     * The role hooks roleCreate, roleLogin and roleUpgrade are silently skipped for adapters
     * without IRole.
     */
    public void roleCreate(final Activity activity, final GameRoleInfo roleInfo) {
        if (iFuse instanceof IRole) {
            ((IRole) iFuse).roleCreate(activity, roleInfo);
        }
    }

    public void roleLogin(final Activity activity, final GameRoleInfo roleInfo) {
        if (iFuse instanceof IRole) {
            ((IRole) iFuse).roleLogin(activity, roleInfo);
        }
    }

    public void roleUpgrade(final Activity activity, final GameRoleInfo roleInfo) {
        if (iFuse instanceof IRole) {
            ((IRole) iFuse).roleUpgrade(activity, roleInfo);
        }
    }

    /**
     * No adapter means no exit view, so the caller should use its own exit handling.
     */
    public boolean hasExitView(Activity activity) {
        return iFuse != null && iFuse.hasExitView(activity);
    }

    public void showExitView(Activity activity) {
        if (iFuse != null) {
            iFuse.showExitView(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (iFuse != null) {
            iFuse.onDestroy(activity);
        }
    }

    /************************************
     *               生命周期回调
     ************************************/
    public void onStart(Activity activity) {
        if (iFuse instanceof IActivityCycle) {
            ((IActivityCycle) iFuse).onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (iFuse instanceof IActivityCycle) {
            ((IActivityCycle) iFuse).onResume(activity);
        }
    }

    public void onReStart(Activity activity) {
        if (iFuse instanceof IActivityCycle) {
            ((IActivityCycle) iFuse).onReStart(activity);
        }
    }

    public void onPause(Activity activity) {
        if (iFuse instanceof IActivityCycle) {
            ((IActivityCycle) iFuse).onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (iFuse instanceof IActivityCycle) {
            ((IActivityCycle) iFuse).onStop(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (iFuse instanceof IActivityCycle) {
            ((IActivityCycle) iFuse).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (iFuse instanceof IActivityCycle) {
            ((IActivityCycle) iFuse).onNewIntent(activity, intent);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (iFuse instanceof IActivityCycle) {
            ((IActivityCycle) iFuse).onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Boxed results are turned into an int array by IntegerUtils before they reach the adapter,
     * which expects primitives.
     */
    public void onRequestPermissionsResult(Activity activity, Integer requestCode, String[] permissions, Integer[] grantResults) {
        if (iFuse instanceof IActivityCycle) {
            ((IActivityCycle) iFuse).onRequestPermissionsResult(activity, requestCode, permissions, IntegerUtils.integerArray2Int(grantResults));
        }
    }

    /************************************
     *               其它
     ************************************/
    public String getChannelVersion() {
        // Returns null when no adapter exists, and the same holds for getChannelName.
        return iFuse == null ? null : iFuse.getChannelVersion();
    }

    public String getChannelName() {
        return iFuse == null ? null : iFuse.getChannelName();
    }

    /**
     * 扩展函数执行接口
     *
     * @param activity     activity
     * @param functionName 函数名
     * @param data         参数
     * @return Object 返回值
     */
    public Object extendFunctionExecute(final Activity activity, String functionName, String data) {
        // Shorthand that passes null as the second argument.
        return extendFunctionExecute(activity, functionName, data, null);
    }

    /**
     * 扩展函数执行接口
     *
     * @param activity     activity
     * @param functionName 函数名
     * @param data1        参数1
     * @param data2        参数2
     * @return Object 返回值
     */
    public Object extendFunctionExecute(final Activity activity, String functionName, String data1, Object data2) {
        // Only channel 1 with functionName "sysInitInfo" does anything. It calls the adapter's
        // sysInitInfo(String) by name through PlatformApiHelper with data1. data2 is not used, and
        // every path returns null.
        if (channelId == 1) {
            if (functionName.equals("sysInitInfo")) {
                PlatformApiHelper.callPlatformApi(iFuse,
                        "sysInitInfo", new Class[]{String.class}, new Object[]{data1});
                return null;
            }
        }

        return null;
    }
}
