/*
 * Application hooks. Through FuseSdkImpl, attachBaseContext runs first and initApplication follows
 * from onCreate.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Application;
import android.content.Context;

/**
 * Application 钩子
 */
public interface IApplication {

    void attachBaseContext(Application application, Context context);

    void initApplication(Application application);
}
