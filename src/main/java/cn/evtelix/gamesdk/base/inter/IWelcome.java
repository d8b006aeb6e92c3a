/*
 * Lets a splash hook hand an animation to the welcome page and report completion with a Bundle.
 */
package cn.evtelix.gamesdk.base.inter;

import android.os.Bundle;
import android.view.animation.Animation;

/**
 * 欢迎页回调
 */
public interface IWelcome {

    /**
     * 欢迎页执行该动画，动画结束时回调 onSuccess
     */
    void setAnimation(Animation animation);

    void onSuccess(Bundle bundle);
}
