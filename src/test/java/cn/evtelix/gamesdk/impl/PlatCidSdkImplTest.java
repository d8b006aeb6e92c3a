/*
 * Checks the configuration reader and the MD5 helper, then PlatCidSdkImpl's choice of adapter by
 * cid: 234 gives FuseSdkHuawei and 99 gives none. With no adapter, the hooks run without throwing,
 * init reports -1, login does nothing and there is no exit view. Two layers are built with cid 1,
 * and one then has its channelId changed to 234. Each takes sysInitInfo before init and login. A
 * dynamic proxy records the callbacks into one ordered list.
 */
package cn.evtelix.gamesdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import cn.evtelix.Wait;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.ConfigUtils;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkHuawei;
import cn.evtelix.support.encryption.Md5Utils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Settings, MD5, cid choice, guarded hooks, sysInitInfo for cid 1 only. */
@RunWith(RobolectricTestRunner.class)
public class PlatCidSdkImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void settingsAndMd5() {
        ConfigUtils config = ConfigUtils.getInstance(app);
        assertEquals("http://127.0.0.1:18080", config.readProperties("FuseGroup", "fuse_url"));
        assertNull(config.readProperties("FuseGroup", "missing"));
        // The well-known MD5 digest of "abc", so the helper returns the standard digest as
        // lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.encodeByMD5("abc"));
    }

    @Test
    public void cidChoiceGuardedHooksAndSysInitInfo() {
        assertTrue(PlatCidGenerator.getPlatformInstance(app, 234) instanceof FuseSdkHuawei);
        assertNull(PlatCidGenerator.getPlatformInstance(app, 99));
        PlatCidSdkImpl none = new PlatCidSdkImpl(app, 99); // no adapter: guarded hooks are no-ops
        none.attachBaseContext(app, app);
        none.onResume(activity);
        none.roleLogin(activity, new GameRoleInfo());

        List<String> calls = new ArrayList<>();
        ImplCallback callback = (ImplCallback) Proxy.newProxyInstance(ImplCallback.class.getClassLoader(),
                new Class<?>[]{ImplCallback.class}, (p, m, a) -> calls.add(m.getName() + (a[0] instanceof Integer ? " " + a[0] : "")));
        none.init(activity, null, callback); // the other calls: no adapter, nothing to do
        none.login(activity);
        assertFalse(none.hasExitView(activity));
        none.onDestroy(activity);
        // Both layers are built with cid 1 so both get the same adapter; only other then has its
        // channelId changed.
        PlatCidSdkImpl official = new PlatCidSdkImpl(app, 1);
        PlatCidSdkImpl other = new PlatCidSdkImpl(app, 1);
        ReflectionHelpers.setField(other, "channelId", 234); // the official adapter under another cid
        for (PlatCidSdkImpl layer : List.of(official, other)) {
            // sysInitInfo returns null for both layers and is sent before init and login.
            assertNull(layer.extendFunctionExecute(activity, "sysInitInfo", "{}"));
            layer.init(activity, null, callback);
            layer.login(activity); // signs in only once handed the init data
        }
        // Login reports asynchronously, so this waits for four entries. The order is fixed: the
        // no-adapter init's -1, then both layers' init results, then only one login success across
        // the two layers.
        Wait.until(() -> calls.size() >= 4);
        assertEquals(List.of("onInitFinish -1", "onInitFinish 0", "onInitFinish 0", "onLoginSuccess"), calls);
    }
}
