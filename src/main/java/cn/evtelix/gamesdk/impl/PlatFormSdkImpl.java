/*
 * Forwards SDK calls and lifecycle events to the platform adapter that PlatformGenerator picks
 * from the platform id. That generator has a default branch for unknown ids, so iFuse is always
 * set and the core calls skip null checks. The application and lifecycle hooks still reach the
 * adapter only when it implements IApplication or IActivityCycle, and otherwise do nothing.
 */
package cn.evtelix.gamesdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.support.IntegerUtils;

/**
 * 平台层级钩子适配实现
 */
public class PlatFormSdkImpl {

    private int platformId;
    private IFuse iFuse;

    /**
     * The adapter is created once per instance, so the platform id cannot change afterwards.
     */
    public PlatFormSdkImpl(Context context, int platformId) {
        this.platformId = platformId;
        iFuse = PlatformGenerator.getPlatformInstance(context, platformId);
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
     * Called without a null check. This is safe only because PlatformGenerator always returns an
     * instance, and a change to that default would break init, login, reLogin, registerSuccess,
     * charge and onDestroy alike.
     */
    public void init(final Activity activity, GameInitInfo initInfo, ImplCallback callback) {
        iFuse.init(activity, initInfo, callback);
    }

    public void login(final Activity activity) {
        iFuse.login(activity);
    }

    public void reLogin(final Activity activity) {
        iFuse.reLogin(activity);
    }

    public void registerSuccess(final Activity activity) {
        iFuse.registerSuccess(activity);
    }

    public void charge(final Activity activity, final GameChargeInfo chargeInfo) {
        iFuse.charge(activity, chargeInfo);
    }

    public void onDestroy(Activity activity) {
        iFuse.onDestroy(activity);
    }

    /************************************
     *               生命周期回调
     ************************************/
    public void onStart(Activity activity) {
        // Every lifecycle hook from here on is skipped for adapters that do not implement
        // IActivityCycle.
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
     * Grant results are converted from Integer[] to int[] by IntegerUtils before being passed on.
     */
    public void onRequestPermissionsResult(Activity activity, Integer requestCode, String[] permissions, Integer[] grantResults) {
        if (iFuse instanceof IActivityCycle) {
            ((IActivityCycle) iFuse).onRequestPermissionsResult(activity, requestCode, permissions, IntegerUtils.integerArray2Int(grantResults));
        }
    }
}
