/*
 * Lazily loaded, process-wide view of one properties asset. The first getInstance(Context) call
 * loads it. The no-argument getInstance only returns that instance, and throws if none exists yet.
 */
package cn.evtelix.gamesdk.base.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/evtelix_config.properties，键为 分组.键名
 */
public class ConfigUtils {
    private static ConfigUtils instance;
    private final Properties properties = new Properties();

    private ConfigUtils(Context context) {
        // A missing or unreadable asset is only logged. The properties stay empty, so every later
        // lookup returns null.
        try (InputStream in = context.getAssets().open("evtelix_config.properties")) {
            properties.load(in);
        } catch (Exception e) {
            Logger.e("read evtelix_config.properties failed: " + e.getMessage());
        }
    }

    public static synchronized ConfigUtils getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's context, such as an activity.
            instance = new ConfigUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 已由 getInstance(Context) 创建的实例，供无 Context 的调用方（如 CipherUtil）使用；
     * 融合层初始化请求服务端时即已创建
     */
    public static synchronized ConfigUtils getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ConfigUtils.getInstance(Context) not called yet");
        }
        return instance;
    }

    /**
     * @return 配置值，不存在时为 null
     */
    public String readProperties(String group, String key) {
        // For example, group FuseGroup and key fuse_url look up the property FuseGroup.fuse_url.
        return properties.getProperty(group + "." + key);
    }
}
