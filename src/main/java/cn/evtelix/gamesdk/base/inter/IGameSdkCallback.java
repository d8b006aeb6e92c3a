/*
 * Game-side results, each given as a code plus a message. FuseSdkImpl relays the sub-channel
 * layer's events into these.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * 游戏回调接口
 */
public interface IGameSdkCallback {

    void initOnFinish(int code, String msg);

    void loginOnFinish(int code, String msg);

    void payOnFinish(int code, String msg);

    void reLoginByFloatWindow(int code, String msg);

    void exitOnFinish(int code, String msg);
}
