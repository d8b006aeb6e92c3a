/*
 * Receives a fusion server result; it also receives local request-building failures.
 */
package cn.evtelix.gamesdk.base.inter;

import cn.evtelix.gamesdk.base.entity.ResultInfo;

/**
 * 融合服务端请求回调
 */
public interface IRequestCallback {

    void onResponse(ResultInfo resultInfo);
}
