/*
 * Maps a channel id to its adapter: 1 gives FuseSdkEvtelix, 234 gives FuseSdkHuawei, and every
 * other id yields null.
 */
package cn.evtelix.gamesdk.impl;

import android.content.Context;

import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkEvtelix;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkHuawei;

/**
 * 子渠道适配生成器
 */
public class PlatCidGenerator {

    public static IFuse getPlatformInstance(Context context, int cid) {
        IFuse iFuse = null;
        switch (cid) {
            case 1://官方渠道
                iFuse = new FuseSdkEvtelix();
                break;
            case 234:
                iFuse = new FuseSdkHuawei();
                break;
            // Unlisted ids leave iFuse null, and the caller has to cope with that.
            default:
                break;
        }
        return iFuse;
    }

}
