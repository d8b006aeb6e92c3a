package cn.evtelix.gamesdk.base.entity;

/**
 * 游戏初始化参数
 */
public class GameInitInfo {
}
