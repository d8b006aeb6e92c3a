/*
 * Game Application subclass that hands its two lifecycle hooks to the SDK singleton, each after
 * the matching super call.
 */
package cn.evtelix.gamesdk;

import android.app.Application;
import android.content.Context;

/**
 * 游戏 Application：把 Application 钩子交给 SDK
 */
public class EvtelixApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate. It creates the two channel layers that initApplication later
        // relies on.
        EvtelixPlaySdk.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EvtelixPlaySdk.getInstance().initApplication(this);
    }
}
