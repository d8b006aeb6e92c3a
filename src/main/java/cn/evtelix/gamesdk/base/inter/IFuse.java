/*
 * Core operations of a channel adapter: init, login, re-login, charge and exit view, plus identity
 * queries. init receives the ImplCallback that the adapter uses to report back.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;

/**
 * 渠道适配基础接口
 */
public interface IFuse {

    void init(Activity activity, GameInitInfo gameInitInfo, ImplCallback callback);

    void login(Activity activity);

    void reLogin(Activity activity);

    void registerSuccess(Activity activity);

    void charge(Activity activity, GameChargeInfo gameChargeInfo);

    boolean hasExitView(Activity activity);

    void showExitView(Activity activity);

    void onDestroy(Activity activity);

    String getUserId();

    String getChannelName();

    String getChannelVersion();
}
