/*
 * Channel splash hook; FuseSdkImpl sends it to the sub-channel layer only.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

/**
 * 渠道闪屏钩子
 */
public interface ISplash {

    void initWelcomeActivity(Activity activity, IWelcome callback);
}
