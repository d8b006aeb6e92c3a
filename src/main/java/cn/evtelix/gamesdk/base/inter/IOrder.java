/*
 * Channel hook that obtains an order ID and answers asynchronously through the request callback.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;

/**
 * 渠道下单钩子
 */
public interface IOrder {

    void getOrderId(Activity activity, GameChargeInfo chargeInfo, IRequestCallback callback);
}
