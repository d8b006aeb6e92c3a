/*
 * Launches MainActivity and WelcomeActivity and checks what reaches the page object in the
 * activity's nativeAndroid field, the server request log and the log tags. Most tests log in
 * through login, which waits for sdkloginSuccess in page.pageMessages. They then send page events
 * with callFromPage and compare message names in order, using names(n). requests filters the
 * shared server log by path and current user id. boot replays the Application hooks on a fresh
 * EvtelixApplication with a chosen platform id.
 */
package com.obtato.zzsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.evtelix.Wait;
import cn.evtelix.gamesdk.EvtelixApplication;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.support.encryption.Md5Utils;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The launched program, page messages and lifecycle, with the Egret and fusion server stand-ins. exitOnFinish(0)
 * calls System.exit, which would end the JVM, so it is not run; reLoginByFloatWindow(0) is the later login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String RUNNING = "{\"state\":\"running\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mutable manifest metadata; tests write the platform id, cid and splash flag here before the
     * code reads them.
     */
    private final Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private EgretNativeAndroid page;

    private void launch() {
        Wait.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The page object is read reflectively from the activity.
        page = ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    /** Launches the game, waits for the first login; returns its sdkloginSuccess. */
    private String login() {
        launch();
        Wait.until(() -> names(0).contains("sdkloginSuccess"));
        // Index 1, because message 0 is always MEID, as runningLogsInAndLaterLoginReloads asserts.
        return page.pageMessages.get(1);
    }

    /** Names of the page's messages from n on. */
    private List<String> names(int n) {
        // Keeps each message's text before its first colon, so a message without a colon would
        // throw.
        return page.pageMessages.stream().skip(n).map(m -> m.substring(0, m.indexOf(':'))).collect(Collectors.toList());
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The server's requests to path for the logged-in user. */
    private static List<String> requests(String path) {
        // The prefix matches only bodies whose first key is user_id with the current user's id.
        String uid = "{\"user_id\":\"" + EvtelixPlaySdk.getInstance().getCurrentUserId() + "\"";
        // Filters a copy of the log, so lines the server appends meanwhile don't disturb the
        // stream.
        return List.copyOf(Wait.server()).stream().filter(l -> l.startsWith(path + " " + uid)).collect(Collectors.toList());
    }

    /** The Application's hooks on a fresh Application, with the given platform id. */
    private void boot(int platformId) {
        meta.putInt("EVTELIX_PLATFORM_ID", platformId);
        EvtelixApplication fresh = new EvtelixApplication();
        // attachBaseContext is protected in ContextWrapper, so it is called reflectively with the
        // test application's base context.
        ReflectionHelpers.callInstanceMethod(fresh, "attachBaseContext", ClassParameter.from(Context.class, app.getBaseContext()));
        fresh.onCreate();
    }

    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Short class name of the next started activity, or null; each call consumes one started
        // intent.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void launchReachesAdaptersAndWelcomeOpensGame() {
        boot(2);
        // Platform id 2 selects the AppLog adapter; channel=1 here, because this test sets no cid,
        // unlike the 7 in ReportChannelsTest.
        assertTrue(logs("AppLog").contains("init appId=160000 channel=1 autoStart=true"));

        ActivityController<WelcomeActivity> shown = Robolectric.buildActivity(WelcomeActivity.class).create();
        WelcomeActivity welcome = shown.get();
        // The splash content carries a fade-in, and nothing is started before it has run.
        assertTrue(((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0).getAnimation() instanceof AlphaAnimation);
        assertNull(started(welcome));
        shown.start().resume().visible(); // its frames run the 1.5 s fade
        assertEquals(".MainActivity", started(welcome));
        assertTrue(welcome.isFinishing());

        // With the splash disabled, create alone starts MainActivity.
        meta.putBoolean("EVTELIX_HAS_SPLASH", false);
        assertEquals(".MainActivity", started(Robolectric.buildActivity(WelcomeActivity.class).create().get()));

        meta.putInt("EVTELIX_CID", 4);
        // With cid 4 and the brought-to-front flag, WelcomeActivity finishes at once and starts
        // nothing.
        Intent front = new Intent(app, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        welcome = Robolectric.buildActivity(WelcomeActivity.class, front).create().get();
        assertTrue(welcome.isFinishing());
        assertNull(started(welcome));
    }

    @Test
    public void startSetsUpEngineAndLoadingImage() {
        login();
        // Matches the "MEID: 0" page message.
        assertEquals("0", ReflectionHelpers.getField(activity, "MEID"));
        assertEquals("https://cdn.game.example/online/wz/zzsg/index.html", page.getUrl());
        assertTrue(page.config.clearCache && page.config.immersiveMode);
        // The engine's root layout is attached to the content view, and the loading ImageView is
        // its first child until hideloading.
        assertEquals(activity.findViewById(android.R.id.content), page.getRootFrameLayout().getParent());
        assertTrue(page.getRootFrameLayout().getChildAt(0) instanceof ImageView);
    }

    @Test
    public void runningLogsInAndLaterLoginReloads() {
        String msg = login();
        // Expects uid, a 32-hex sign, 32-hex data, a numeric entertime and a fixed appVersion, in
        // that order.
        Matcher m = Pattern.compile("sdkloginSuccess: uid=(.+)&sign=(\\w{32})&data=\\w{32}&entertime=(\\d+)&appVersion=202103082054").matcher(msg);
        assertTrue(msg, m.matches());
        assertEquals(FuseBackLoginInfo.getInstance().cpSign, m.group(2)); // the server's signature, no client key
        // The first three messages in order: MEID, the login and the first-login flag; two
        // sdkManage messages follow.
        assertEquals(List.of("MEID: 0", msg, "sdkFirstLogin: yes"), page.pageMessages.subList(0, 3));
        assertEquals(List.of("sdkManage", "sdkManage"), names(3));

        page.callFromPage("@onState", RUNNING); // reLogin, reLoginByFloatWindow(0), login
        // The second batch starts at index 5 and holds five messages.
        Wait.until(() -> names(5).size() == 5);
        assertEquals(List.of("MEID", "sdkloginSuccess", "reloadgame", "sdkManage", "sdkManage"), names(5));

        page.callFromPage("@onState", RUNNING); // the user is still set: re-sent after 100 ms
        // Idles the main looper 100 ms so the delayed re-send runs; this time no reloadgame is
        // sent.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of("MEID", "sdkloginSuccess", "sdkManage", "sdkManage"), names(10));
    }

    @Test
    public void loginFailureIsOnlyLogged() {
        // the server refuses channel users named "blocked…"
        app.getSharedPreferences("evtelix_core", 0).edit().putString("guest_id", "blocked1").commit();
        // The server refuses the stored guest id, so login fails and only MEID reaches the page.
        launch();
        Wait.until(() -> logs("MainActivity").stream().anyMatch(s -> s.contains("SDK登录失败")));
        assertEquals(List.of("MEID"), names(0));
    }

    @Test
    public void hideloadingThenChangeaccountReloads() {
        login();
        page.callFromPage("hideloading", "");
        // hideloading removes the loading image, leaving the root empty.
        assertEquals(0, page.getRootFrameLayout().getChildCount());
        page.callFromPage("changeaccount", "");
        // changeaccount clears the current user and puts the loading image back.
        assertEquals("", ReflectionHelpers.getField(activity, "currentUserId"));
        assertTrue(page.getRootFrameLayout().getChildAt(0) instanceof ImageView);
        page.callFromPage("@onState", RUNNING);
        // With no user set, @onState reloads and sends MEID at once; the two sdkManage messages
        // arrive only after the 100 ms delay.
        assertEquals(List.of("reloadgame", "MEID"), names(5));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(List.of("reloadgame", "MEID", "sdkManage", "sdkManage"), names(5));
    }

    @Test
    public void qqCopyPutsTextOnClipboard() {
        login();
        page.callFromPage("QQCopy", "123456789");
        // QQCopy puts its argument on the clipboard as the first item.
        assertEquals("123456789", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void submitRoleInfoReportsRoleToServer() {
        login();
        // Page actions enter, create and up_level become server events login, create and upgrade.
        // Keys are renamed too, for example setZoneId to server_id and yuanbao to balance.
        for (String action : List.of("enter", "create", "up_level")) {
            page.callFromPage("submitRoleInfo", "roleId=r1&roleName=hero&roleLevel=5&setZoneId=s1&setZoneName=zone1&setVip=2&yuanbao=90&setPartyName=&action=" + action);
        }
        // Waits for three role reports from this user.
        Wait.until(() -> requests("/role/report").size() == 3);
        for (String event : List.of("login", "create", "upgrade")) {
            assertTrue(event, requests("/role/report").stream().anyMatch(l -> l.contains("\"role_id\":\"r1\",\"role_name\":\"hero\",\"role_level\":\"5\","
                    + "\"server_id\":\"s1\",\"server_name\":\"zone1\",\"vip_level\":\"2\",\"balance\":\"90\",\"event\":\"" + event + "\"")));
        }
    }

    @Test
    public void sdkpayOrdersAndOpensCashier() {
        login();
        // notifyUrl itself contains '=', yet its value reaches the signed string whole.
        page.callFromPage("sdkpay", "roleId=r1&roleName=hero&serverId=s1&ServerName=zone1&RoleLevel=7&ProductName=gem&ProductDesc=60gem"
                + "&Ratio=10&Price=6&productId=p1&OrderId=cp1&notifyUrl=http://cp.example/notify?g=1&roleVipLevel=1&ExtraInfo=");
        Wait.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The signed input is the parameter values joined in a fixed order, ending with the
        // current user id; cp_sign is the MD5 of that input plus a fixed suffix.
        String signed = "6cpCallbackInfohttp://cp.example/notify?g=1cp160gemp1gem10r17hero1s1zone1" + EvtelixPlaySdk.getInstance().getCurrentUserId();
        String order = requests("/order/create").get(0);
        assertTrue(order, order.contains("\"role_level\":\"7\"") && order.contains("\"cp_sign\":\"" + Md5Utils.encodeByMD5(signed + "YOUR_SECRET_KEY")));
        IntentForResult cashier = shadowOf(activity).getNextStartedActivityForResult();
        // 3000 is the cashier's request code.
        assertEquals(3000, cashier.requestCode);
        shadowOf(activity).receiveResult(cashier.intent, Activity.RESULT_CANCELED, null); // to the game's payOnFinish
    }

    @Test
    public void pageErrorsAreLogged() {
        login();
        // A parseable @onError logs the failed URL and the raw message; unparseable text logs an
        // analysis failure.
        page.callFromPage("@onError", "{\"error\":\"load\",\"url\":\"main.js\"}");
        page.callFromPage("@onError", "not json");
        page.callFromPage("@onJSError", "boom"); // to Bugly
        assertTrue(logs("MainActivity").containsAll(List.of("Load main.js failed", "Native get onError message: {\"error\":\"load\",\"url\":\"main.js\"}",
                "onError message failed to analyze", "---------------------------egert------@onJSError: message=boom")));
    }

    @Test
    public void backKeyShowsExitDialog() {
        login();
        // The back key is consumed and opens the exit dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void lifecycleReachesPlatformAdapter() {
        boot(2);
        login();
        // Clears the login-time logs so only the pause and resume lines remain.
        ShadowLog.clear();
        controller.pause().resume();
        // Platform 2's adapter logs each lifecycle step with the activity's simple name.
        assertEquals(List.of("onPause MainActivity", "onResume MainActivity"), logs("AppLog"));
    }
}
