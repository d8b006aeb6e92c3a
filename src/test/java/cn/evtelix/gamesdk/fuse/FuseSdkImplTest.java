/*
 * Drives EvtelixPlaySdk end to end under Robolectric against the fusion server started through
 * Wait.server, checking both the game callbacks and the requests the server logged. Each test
 * instance notes the log size in mark, so requests() sees only its own traffic. A dynamic proxy
 * records every IGameSdkCallback call in calls as "method arg0 arg1", and await reads them by
 * position. withFuseUrl temporarily rewrites the configured server URL to force failures or
 * unusual answers, then restores it. The SDK and FuseSdkImpl.mInitBean are static singletons, so
 * tests change the real-name switch in place.
 */
package cn.evtelix.gamesdk.fuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.evtelix.Wait;
import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.utils.ConfigUtils;
import cn.evtelix.gamesdk.fuse.ui.RealNameDialog;
import cn.evtelix.gamesdk.fuse.ui.TipsDialog;
import cn.evtelix.gamesdk.fuse.utils.FuseParamMap;
import cn.evtelix.gamesdk.fuse.utils.ResultNotify;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.UnaryOperator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Fusion init, login verification, real-name, heartbeat, pay and the official channel through EvtelixPlaySdk (shipped cid 1, platform 1) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FuseSdkImplTest {
    private final List<String> log = Wait.server();
    /**
     * For example, if earlier tests logged 12 requests, mark is 12 and requests() skips those 12.
     */
    private final int mark = log.size();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final EvtelixPlaySdk sdk = EvtelixPlaySdk.getInstance();
    private final List<String> calls = new ArrayList<>();
    /**
     * The handler reads a[0] and a[1], so every callback recorded here must have at least two
     * arguments.
     */
    private final IGameSdkCallback cb = (IGameSdkCallback) Proxy.newProxyInstance(IGameSdkCallback.class.getClassLoader(),
            new Class<?>[]{IGameSdkCallback.class}, (p, m, a) -> calls.add(m.getName() + " " + a[0] + " " + a[1]));

    /** This test's requests to one server path. */
    private List<String> requests(String path) {
        // Copies log first so the stream works on a snapshot. Matching the path followed by a
        // space keeps one path from matching a longer one that starts with it.
        return new ArrayList<>(log).stream().skip(mark).filter(r -> r.startsWith(path + " ")).toList();
    }

    /** The game's n-th callback, waited for. */
    private String await(int n) {
        // n counts from 1, so await(1) returns the first recorded callback.
        Wait.until(() -> calls.size() >= n);
        return calls.get(n - 1);
    }

    private void init() {
        sdk.init(activity, new GameInitInfo(), cb);
        assertEquals("initOnFinish 0 初始化成功", await(1));
    }

    private String login() {
        sdk.login(activity); // answers later
        // The target is computed from calls.size() before the wait, so this returns the first
        // callback after login; with one callback already recorded, it waits for the second.
        return await(calls.size() + 1);
    }

    /** Runs r with the settings' fusion server URL changed by change. */
    private void withFuseUrl(UnaryOperator<String> change, Runnable r) {
        // Edits the private Properties of the ConfigUtils instance in place. The finally block
        // restores the URL even when an assertion inside r fails, so later tests still reach the
        // real server.
        Properties settings = ReflectionHelpers.getField(ConfigUtils.getInstance(activity), "properties");
        String url = settings.getProperty("FuseGroup.fuse_url");
        settings.setProperty("FuseGroup.fuse_url", change.apply(url));
        try {
            r.run();
        } finally {
            settings.setProperty("FuseGroup.fuse_url", url);
        }
    }

    private static FuseSdkImpl.InitBean.RealNameSwitch realNameSwitch() {
        // Tests write to this switch directly to change the real-name rules for the next login.
        return FuseSdkImpl.mInitBean.union.init_real_name_switch;
    }

    @Test
    public void initSuccessAndServerFailure() {
        init();
        // The server's init answer turns on real-name at login with model 1 and sets cid to 1.
        assertEquals(1, realNameSwitch().login);
        assertEquals(1, realNameSwitch().model);
        assertEquals("1", FuseParamMap.get("cid"));
        // Against an address where the fusion server does not answer, init reports -1. The first
        // init was callback 1, so this result is await(2).
        withFuseUrl(url -> "http://127.0.0.1:9", () -> {
            sdk.init(activity, new GameInitInfo(), cb);
            assertTrue(await(2).startsWith("initOnFinish -1 "));
        });
    }

    @Test
    public void officialLoginVerifiesShowsRealNameAndReportsRoles() throws Exception {
        ReflectionHelpers.setField(sdk, "roleOnlineHandler", null); // once per JVM, on an old looper
        init();
        String done = login();
        FuseBackLoginInfo info = FuseBackLoginInfo.getInstance();
        // The fused id is cid 1, an underscore, and the core SDK's user id; for example, core id
        // 42 becomes 1_42.
        assertEquals("1_" + BackLoginInfo.getInstance().userId, info.userId);
        assertEquals(1, info.isRegUser);
        // The login callback text is "loginOnFinish 0 " followed by the JSON given to the game.
        // Its user_id and cp_sign must match the stored login info.
        JSONObject json = new JSONObject(done.substring("loginOnFinish 0 ".length()));
        assertEquals(info.userId, json.getString("user_id"));
        assertEquals(info.cpSign, json.getString("cp_sign"));
        // A new user, with real-name at login switched on, gets the real-name dialog right after
        // login.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RealNameDialog);

        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("r1");
        sdk.roleCreate(activity, role);
        sdk.roleLogin(activity, role);
        sdk.roleUpgrade(activity, role);
        // Each role event sends one /role/report request, and the three event names must all
        // appear in their bodies.
        Wait.until(() -> requests("/role/report").size() == 3);
        String reports = requests("/role/report").toString();
        for (String event : List.of("create", "login", "upgrade")) {
            assertTrue(reports.contains("\"event\":\"" + event + "\""));
        }
        // Advancing the looper clock by ROLE_ONLINE_INTERVAL should produce one online report
        // carrying online_seconds 300.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FuseSdkImpl.ROLE_ONLINE_INTERVAL));
        Wait.until(() -> requests("/role/online").size() == 1);
        assertTrue(requests("/role/online").get(0).contains("\"online_seconds\":300"));
    }

    @Test
    public void realNameDialogRulesAndHeartbeat() {
        init();
        login(); // new user, model 1: a closable dialog; closing while unverified: heartbeat
        // closeButton is a private field of the dialog; under model 1 it is visible.
        View close = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "closeButton");
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        String user = FuseBackLoginInfo.getInstance().userId;
        // Closing the dialog while unverified must lead to heartbeat requests that name this user.
        Wait.until(() -> requests("/user/heartbeat").stream().anyMatch(r -> r.contains(user)));
        int shown = ShadowDialog.getShownDialogs().size();
        // With real-name at login switched off, another login must show no new dialog, which the
        // unchanged count of shown dialogs confirms.
        realNameSwitch().login = 0;
        login();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        realNameSwitch().login = 1;
        // Model 0 hides the close button, so the player can only leave the form by submitting it.
        realNameSwitch().model = 0;
        login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, ReflectionHelpers.<View>getField(dialog, "closeButton").getVisibility());
        // Form children 1 and 2 are the name and id fields, and child 3 is the submit button.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("张三");
        ((EditText) form.getChildAt(2)).setText("11010519491231002X");
        form.getChildAt(3).performClick();
        // Waits until the server's verification sets hasRealName to 1 on the login info.
        Wait.until(() -> FuseBackLoginInfo.getInstance().hasRealName == 1);
        shown = ShadowDialog.getShownDialogs().size();
        login(); // verified at the server now: no dialog
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void verifyMessage200Code119AndFailure() throws Exception {
        init();
        List<String> messages = new ArrayList<>();
        // Records each message posted to this handler as its what code followed by the
        // ext_channel_resp string.
        Handler handler = new Handler(Looper.getMainLooper(), m -> messages.add(m.what + " " + m.getData().getString("ext_channel_resp")));
        // A fresh id for each run keeps this user apart from users the server saw in earlier
        // tests.
        String user = "u" + System.nanoTime();
        ResultNotify.userLoginVerify(activity, sdk, cb, new JSONObject().put("user_id", user), "", handler);
        Wait.until(() -> !messages.isEmpty());
        // A successful verification posts what 200, with ext_channel_resp holding the channel user
        // id as JSON.
        assertEquals(List.of("200 {\"channel_user_id\":\"" + user + "\"}"), messages);
        int shown = ShadowDialog.getShownDialogs().size();
        // With a null handler, the result goes straight to the game callback. The blocked1 user is
        // expected to be refused, producing a login failure while a TipsDialog stays open.
        ResultNotify.userLoginVerify(activity, sdk, cb, new JSONObject().put("user_id", "blocked1"), "", null);
        assertEquals("loginOnFinish -1 登录失败", await(3)); // at once, tips still open
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog && tips.isShowing());
        ResultNotify.userLoginVerify(activity, sdk, cb, new JSONObject(), "", null); // no channel user: code 1
        assertEquals("loginOnFinish -1 登录失败", await(4));
        JSONObject data = new JSONObject().put("user_id", user);
        withFuseUrl(url -> url + "/init?", () -> { // a success answer without the login keys
            ResultNotify.userLoginVerify(activity, sdk, cb, data, "", null);
            assertEquals("loginOnFinish -1 登录失败", await(5));
        });
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // no real-name dialog after a failure
    }

    @Test
    public void officialPayCashierRefusedOrderReLoginAndExit() {
        init();
        GameChargeInfo order = new GameChargeInfo();
        order.setProductId("gem");
        order.setAmount(600);
        // Pay through the official channel must open the cashier exactly once, with request code
        // 3000 and the order id as an extra.
        sdk.pay(activity, order);
        var shadow = shadowOf(activity);
        Wait.until(() -> shadow.peekNextStartedActivityForResult() != null);
        var cashier = shadow.getNextStartedActivityForResult();
        assertEquals(3000, cashier.requestCode);
        assertEquals(order.getOrderId(), cashier.intent.getStringExtra("order_id"));
        assertNull(shadow.getNextStartedActivityForResult()); // the platform default opens none
        // Cancel and then OK map to payOnFinish -1 and then 0, in that order.
        sdk.onActivityResult(activity, 3000, Activity.RESULT_CANCELED, null);
        sdk.onActivityResult(activity, 3000, Activity.RESULT_OK, null);
        // An amount of 0 makes the order invalid, so the game gets payOnFinish -1 with the
        // invalid-parameters message; await(4) waits for that callback.
        order.setAmount(0);
        sdk.pay(activity, order);
        await(4);
        sdk.reLogin(activity);
        // In this setup the SDK offers no exit view of its own.
        assertFalse(sdk.hasExitView(activity));
        // calls is compared as a whole, so any extra, missing or reordered callback fails the
        // test.
        assertEquals(List.of("initOnFinish 0 初始化成功", "payOnFinish -1 支付未完成", "payOnFinish 0 支付成功",
                "payOnFinish -1 下单失败: 订单参数无效", "reLoginByFloatWindow 0 注销成功"), calls);
    }
}
