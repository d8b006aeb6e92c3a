/*
 * Process-wide string parameters for the fusion layer, such as cid, kept in one static map through
 * get and put; get returns null for an unset key.
 */
package cn.evtelix.gamesdk.fuse.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 融合层运行参数（如 cid）
 */
public class FuseParamMap {
    private static final Map<String, String> PARAMS = new HashMap<>();

    public static String get(String key) {
        return PARAMS.get(key);
    }

    public static void put(String key, String value) {
        PARAMS.put(key, value);
    }
}
