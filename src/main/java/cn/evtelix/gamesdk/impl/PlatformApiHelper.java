/*
 * Calls a public method on a channel adapter by name and parameter types through reflection. A
 * null target, a missing method or an exception from the invoked method is logged, and the caller
 * gets null.
 */
package cn.evtelix.gamesdk.impl;

import cn.evtelix.gamesdk.base.utils.Logger;

/**
 * 按名称反射调用渠道适配的扩展函数
 */
public class PlatformApiHelper {

    /**
     * @return 方法返回值；目标为空或方法不存在时为 null
     */
    public static Object callPlatformApi(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null) {
            Logger.e("callPlatformApi " + name + ": no target");
            return null;
        }
        try {
            // getMethod finds only public methods whose parameter types match types exactly. A
            // void method also yields null, so null does not tell failure apart from a method with
            // no result.
            return target.getClass().getMethod(name, types).invoke(target, args);
        } catch (Exception e) {
            Logger.e("callPlatformApi " + name + " failed: " + e);
            return null;
        }
    }
}
