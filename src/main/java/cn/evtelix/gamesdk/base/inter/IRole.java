/*
 * Role event hooks. FuseSdkImpl reports each event to the fusion server before it passes the event
 * to the sub-channel layer.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameRoleInfo;

/**
 * 角色上报钩子
 */
public interface IRole {

    void roleCreate(Activity activity, GameRoleInfo roleInfo);

    void roleLogin(Activity activity, GameRoleInfo roleInfo);

    void roleUpgrade(Activity activity, GameRoleInfo roleInfo);
}
