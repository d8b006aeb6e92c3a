/*
 * Launch screen that shows a center-cropped welcome image and passes itself to the SDK's welcome
 * flow. The SDK can animate the image through setAnimation and reports completion through
 * onSuccess. At that point MainActivity starts and this activity finishes, so pressing back from
 * the game does not return to it.
 */
package com.obtato.zzsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.inter.IWelcome;

/**
 * 启动欢迎页：展示 evtelix_welcome，走 SDK 的欢迎页流程后进入游戏
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared final so the anonymous IWelcome can start animations on it.
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.evtelix_welcome);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);
        EvtelixPlaySdk.getInstance().initWelcomeActivity(this, new IWelcome() {
            @Override
            public void setAnimation(Animation animation) {
                imageView.startAnimation(animation);
            }

            @Override
            public void onSuccess(Bundle bundle) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
