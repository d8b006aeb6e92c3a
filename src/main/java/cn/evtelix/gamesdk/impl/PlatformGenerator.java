package cn.evtelix.gamesdk.impl;

import android.content.Context;

import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkBaidu;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkGDT;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkEvtelix;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkTikTok;

/**
 * 渠道适配生成器
 */
public class PlatformGenerator {

    /**
     * Ids 2/232 share one adapter and 236/239 another. Any unlisted id falls back to
     * FuseSdkEvtelix, so this never returns null.
     */
    public static IFuse getPlatformInstance(Context context, int platformId) {
        switch (platformId) {
            case 2:
            case 232:
                return new FuseSdkTikTok();
            case 231:
                return new FuseSdkGDT();
            case 236:
            case 239:
                return new FuseSdkBaidu();
            default:
                return new FuseSdkEvtelix();
        }
    }

}
