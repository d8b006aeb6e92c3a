/*
 * Game entry point: one eagerly created fusion-layer instance, always reached through getInstance.
 */
package cn.evtelix.gamesdk;

import cn.evtelix.gamesdk.fuse.FuseSdkImpl;

/**
 * 游戏接入入口
 */
public class EvtelixPlaySdk extends FuseSdkImpl {
    private static final EvtelixPlaySdk INSTANCE = new EvtelixPlaySdk();

    public static EvtelixPlaySdk getInstance() {
        return INSTANCE;
    }
}
