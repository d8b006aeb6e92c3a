package cn.evtelix.gamesdk.impl.common;

/**
 * 华为 IAP 请求回调
 */
public interface IapApiCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
