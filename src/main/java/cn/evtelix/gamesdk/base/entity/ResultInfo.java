package cn.evtelix.gamesdk.base.entity;

/**
 * 融合服务端返回结果，data 为 JSON 字符串
 */
public class ResultInfo {
    public int code;
    public String msg;
    public String data;
}
