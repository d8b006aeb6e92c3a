/*
 * Runs an Egret native game page inside an Android activity and connects it to a channel game SDK
 * for login, role reporting, payment and exit. onCreate records a launch timestamp and reads the
 * wlan0 MAC as a device id. It then calls egretOwn, which configures the runtime, registers named
 * interfaces the game can call, loads the page and lays a splash image over it. When the runtime
 * reports "running", the first launch starts sdklogin, whose callback pushes uid, sign and
 * timestamps into the game, while a reload replays the stored login after 100 ms. Mutable fields
 * carry state between the game's query-string messages and the SDK entity builders, and the
 * lifecycle callbacks are forwarded to the SDK singleton.
 */
package com.obtato.zzsg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.support.encryption.Md5Utils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.FileInputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Properties;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The touch listener returns false and the click listener only logs, so neither changes input
 * handling.
 */
public class MainActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
    private final String TAG = "MainActivity";
    private EgretNativeAndroid nativeAndroid;
    /**
     * An empty string means no login is held; the reload path in the "running" state checks this
     * before replaying sdkloginSuccess.
     */
    private String currentUserId = "";
    private TextView mTextView;

    /**
     * Appended to the concatenated payment fields before MD5 hashing in getSdkPayInfo, so changing
     * it changes every cp sign.
     */
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final int CLOSE_SEARCH_MSG = 1;

    /**
     * Holds the formatted MAC or "0"; it is sent to the game through the "MEID" interface each
     * time the runtime reaches "running".
     */
    private String MEID;
    private String roleId;
    private String roleLevel;
    /**
     * Sent to the game as the appVersion field of every sdkloginSuccess payload.
     */
    private String appVersion = "202103082054";
    private String action;
    private String Price;
    private String verifyStr;
    private String loginData;
    /**
     * Seconds timestamp taken on each showLoadingView call and reported as the loadingopen time.
     */
    private String loadingtime;
    private String opentime;  //应用启动时间
    /**
     * Set by the changeaccount interface or by a repeat SDK login, then read and cleared by the
     * next "running" state.
     */
    private boolean isReloading;
    private String accounttime;
     /**
      * Non-null only while the splash overlay is attached; show and hide use null as their guard.
      */
     private ImageView launchScreenImageView = null;
     private FrameLayout rootLayout = null;





    // 上报数据储存应用变量
    private String serverId;
    /**
     * Written by submitRoleInfo from both setZoneName and ServerName keys, and by sdkpay from
     * ServerName; whichever key comes later in a message wins.
     */
    private String ServerName;
    private String PartyName;
    private String ZoneId;
    private String ZoneName;
    private String RoleLevel;
    private String Vip;

    private String ProductName;
    /**
     * Parsed with Integer.parseInt from the setTypeId key, so a non-numeric value throws
     * NumberFormatException inside the game callback.
     */
    private int TypeId;
    private String CreateRoleTime;

    private String ProductDesc;
    private String yuanbao;
    private String roleVipLevel;
    /**
     * Parsed from the "Ratio" key of a payment message and passed as the rate in both the charge
     * info and its sign string.
     */
    private int Ratio;


    private String OrderId;
    private String productId;
    private String notifyUrl;
    private String roleName;
    private String cpOrderId;
    private String ExtraInfo;

    private String GoodsCount;
    /**
     * Filled from the "Price" key of a payment message (not from the Price field), as an int.
     */
    private int amount;

    /**
     * Clearing these three values makes the reload path skip sdkloginSuccess until a new SDK login
     * fills them again.
     */
    public void resetLogin(){
        currentUserId = "";
        loginData = "";
        verifyStr = "";
    }

    /**
     * Stays true until the first successful SDK login; it selects init versus reLogin in sdklogin
     * and sdkFirstLogin versus reloadgame in the login callback.
     */
    private boolean isFirst = true;


    /**
     * Drops the last three digits of the millisecond clock to get whole seconds, e.g.
     * "1600000000123" becomes "1600000000"; the Integer round trip removes any leading zeros.
     */
    public static String getSecondTimestamp() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        int length = timestamp.length();
        if (length > 3) {
            return Integer.toString(Integer.valueOf(timestamp.substring(0,length-3)));
        } else {
            // Reached only when the millisecond string has three or fewer digits.
            return "0";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        super.onCreate(savedInstanceState);

        // Captured before the runtime starts, so it marks app launch; it is later reported as the
        // appopen timestamp.
        opentime = getSecondTimestamp();

        Log.d(TAG, "---------------------------------oncreate"+opentime);
        // Defaults of "0" give role reports a value before the game sends setVip or yuanbao.
        roleVipLevel = "0";
        yuanbao = "0";
        //获取MEID
        getMeID();
        //执行游戏主程序
        egretOwn();

    }

    /**
     * Any exception from getMac is printed and leaves MEID unset.
     */
    private void getMeID() {
        try {
            MEID = getMac();
            Log.d(TAG, "----------获取机器唯一MEID-----getMac-----MacId----------"+MEID);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Used below API 23; reads the MAC from the Wi-Fi connection info.
     */
    private String getMacDefault() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * Used on API 23 only; it finds the interface named wlan0 and returns null if none exists, it
     * has no hardware address, or enumeration throws.
     */
    private String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Formatter treats a negative byte as unsigned, so byte -20 prints as "EC:"
                    // and each byte adds exactly three characters.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    // Removes the trailing colon, so six bytes give the 17-character form
                    // AA:BB:CC:DD:EE:FF.
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Same wlan0 lookup and formatting as getMacAddress, chosen for API 24 and above.
     */
    private String getMacFromHardware() {
        try {
            //获取所有的wlan0网络接口
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                //获取接口的硬件地址
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }
                //拼装结果字符串，如：EC:B9:70:82:78:A5
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("%02X:", b));
                }
                //去掉最后的:
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks one of the three readers by API level and normalises the result.
     */
    private String getMac() {
        String mac = "0";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacDefault();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = getMacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mac = getMacFromHardware();
        }

        String sdk = "----------获取机器唯一MEID-----Build.VERSION.SDK_INT-----" + Build.VERSION.SDK_INT;
        sdk += "----Build.VERSION_CODES.M---23-------Build.VERSION.SDK_INT----";
        sdk += Build.VERSION.SDK_INT;
        Log.d(TAG, sdk);

        // Null or empty results become "0", so callers get a non-empty string.
        if (mac == null || mac.equals("")){
            return  "0";
        } else {
            return mac;
        }
    }

    /**
     * The first call initialises the SDK and registers the callback object; an init result of 0
     * starts login. Later calls use reLogin and depend on that same callback for their results.
     */
    private void sdklogin(){
        Log.d(TAG, "----------SDK登录--------------------");
        GameInitInfo gameInitInfo = new GameInitInfo();

        if (isFirst) {
            Log.d(TAG, "----------SDK登录------------第一次--------");
            EvtelixPlaySdk.getInstance().init(MainActivity.this, gameInitInfo, new IGameSdkCallback() {
                @Override
                public void initOnFinish(int code, String msg) {
                    if (code ==0){
                        EvtelixPlaySdk.getInstance().login(MainActivity.this);
                    }
                }

                @Override
                public void loginOnFinish(int code, String msg) {

//                登录成功时调用 code 为登录成功的状态码：0
                    if (code ==0){
                        JSONObject json = null;
                        try {
                            // The message must be JSON with user_id, timestamp and cp_sign; a
                            // missing key throws JSONException, which is caught below, and nothing
                            // is sent to the game.
                            json = new JSONObject(msg);
                            final String uid =  json.getString("user_id");
                            final String timestamp = json.getString("timestamp");
                            final String data =  json.getString("cp_sign");
                            currentUserId=uid;
                            loginData=data;
                            // 签名由融合服务端下发（cp_sign），客户端不持有登录签名密钥
                            verifyStr=data;
                            accounttime = timestamp;
                            Log.d(TAG, "---------------------------sdk------loginOnFinish: 验证成功获取sdk返回的数据：uid="+currentUserId+",name="+loginData+",data="+verifyStr);
                            Log.d(TAG, "验证成功获取sdk返回的数据：uid="+uid+",sign="+verifyStr+",data="+data);
                            // The payload is a query string such as
                            // "uid=42&sign=S&data=S&entertime=T&appVersion=V", where sign and data
                            // carry the same cp_sign value.
                            nativeAndroid.callExternalInterface("sdkloginSuccess", "uid="+currentUserId+"&sign="+verifyStr+"&data="+loginData+"&entertime="+accounttime+"&appVersion="+ appVersion);

                            Log.d(TAG, "---------------------------sdk------loginOnFinish: isFirst="+isFirst);

                            // A first success tells the game this is the first login. A later
                            // success marks a reload and asks the game to reload, and the next
                            // "running" state then replays this login.
                            if (isFirst){
                                nativeAndroid.callExternalInterface("sdkFirstLogin", "yes");
                                isFirst = false;

                            }else {
                                //二次登录
                                isReloading = true;
                                nativeAndroid.callExternalInterface("reloadgame", "reloadgame");
                            }
                            // Both sdkManage reports follow every successful login, with the
                            // launch and splash timestamps in seconds.
                            nativeAndroid.callExternalInterface("sdkManage", "appopen=100001&timestamp="+opentime+"&counter="+"loadGameOpen");
                            nativeAndroid.callExternalInterface("sdkManage", "loadingopen=100002&timestamp="+loadingtime+"&counter="+"loadGameOpen");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Log.d(TAG, "---------------------------SDK登录失败"+isFirst);
                    }

                }

                @Override
                public void payOnFinish(int i, String s) {

                }

                @Override
                public void reLoginByFloatWindow(int code, String msg) {
//                悬浮窗注销回调处理
//                    注销的状态码：0（注销成功）
                    if (code == 0){
                        EvtelixPlaySdk.getInstance().login(MainActivity.this);
                    }
                }

                @Override
                public void exitOnFinish(int i, String s) {
                    // An exit result of 0 finishes the activity and ends the process; other codes
                    // keep the game running.
                    if (i == 0) {
                        finish();
                        System.exit(0);
                    }
                }
            });
        } else {
            // Used after the first successful login; results arrive in the callback registered at
            // init.
            EvtelixPlaySdk.getInstance().reLogin(MainActivity.this);
        }
    }

    /**
     * Updates loadingtime on every call but adds the overlay only when none is attached. It needs
     * rootLayout, which is set only after the runtime initialises.
     */
    private void showLoadingView() {
        loadingtime = getSecondTimestamp();
        Log.d(TAG, "---------------------------------showLoadingView"+loadingtime);
        if (launchScreenImageView == null) {
            launchScreenImageView = new ImageView(this);
            Resources resources = this.getResources();
            // Looks up the drawable by name at run time; if it is absent the id is 0 and
            // getDrawable throws Resources.NotFoundException.
            final int resId = this.getResources().getIdentifier("evtelix_welcome", "drawable", this.getPackageName());
            Drawable drawable = resources.getDrawable(resId);
            Log.d(TAG, "---------------------------------drawable===2131165377resId=="+resId);
            launchScreenImageView.setImageDrawable(drawable);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootLayout.addView(launchScreenImageView, layoutParams);
        }
    }

    /**
     * Runs when the game calls "hideloading". Clearing the drawable callback and nulling the view
     * lets the next showLoadingView build a fresh overlay.
     */
    private void hideLoadingView() {
        Log.d(TAG, "--------------------hideLoadingView");
        if (launchScreenImageView != null) {
            rootLayout.removeView(launchScreenImageView);
            Drawable drawable = launchScreenImageView.getDrawable();
            launchScreenImageView.setImageDrawable(null);
            drawable.setCallback(null);
            launchScreenImageView = null;
        }
    }

    /**
     * Config values must be set before initialize, which loads the page. If the GL ES check or
     * initialize fails, the method shows a toast and returns without setting a content view, so no
     * game or splash appears.
     */
    private void egretOwn() {

        Log.d(TAG, "---------------------------egert------@onState: egretOwn");
        nativeAndroid = new EgretNativeAndroid(this);
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = true;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;

        /**
         * 隐藏加载界面
         */
        nativeAndroid.setExternalInterface("hideloading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "---------------------------egert------hideloading: message=" + message);
                Log.d(TAG, "---------------------------egert------hideloading: isTrueRe="+isFirst);
                hideLoadingView();

            }
        });
        // Only logs the message.
        nativeAndroid.setExternalInterface("onstartgame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {

                Log.d(TAG, "---------------------------egert------onstartgame: message=" + message);

            }
        });
        /**
         * 重新登录
         */
        nativeAndroid.setExternalInterface("changeaccount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Called by the game to switch accounts. It marks a reload, notifies the SDK
                // restart hook, clears the stored login, shows the splash and reloads the game.
                Log.d(TAG, "---------------------------egert------changeaccount: message=" + message);
                Log.d(TAG, "渠道SDK内触发的注销回调");
                //执行注销之前需要将上次登录获取的用户信息清空，否则下一次登陆还以之前的信息进入游戏接口验证不过，
                // 此处注意需要在egert渲染重ui启动之前执行，否则会进页面之后需要登录，就会立即加载sdk的登录，影响游戏体验。
                isReloading = true;
                //与game接口的注销函数做区别
                EvtelixPlaySdk.getInstance().onReStart(MainActivity.this);

                // The login must be cleared before the reload so the "running" handler finds
                // currentUserId empty and does not send the old account to the game.
                resetLogin();
                showLoadingView();
                // The reload drives the runtime back to "running", where isReloading selects the
                // delayed replay path.
                nativeAndroid.callExternalInterface("reloadgame", "reloadgame");
            }
        });
        /**
         * 复制QQ群
         */
        nativeAndroid.setExternalInterface("QQCopy", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "---------------------------egert------QQCopy: message=" + message);

                // Places the raw message text on the clipboard unchanged.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText(null, message));
            }
        });

        /**
         * 上报角色信息
         */
        nativeAndroid.setExternalInterface("submitRoleInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "---------------------------egert------submitRoleInfo: message=" + message);
                // Each "&" field is split at its first "=", so values may contain "="; e.g.
                // "roleId=7&action=enter" sets roleId to "7" and action to "enter". Keys that
                // match none of the branches are ignored, and a matched key with no "=" has no
                // pair[1].
                for (String param : message.split("&")) {
                    String[] pair = param.split("=", 2);
                    if (pair[0].equals("roleId")){
                        roleId = pair[1];
                    }else if (pair[0].equals("roleName")){
                        roleName = pair[1];
                    }else if (pair[0].equals("roleLevel")){
                        roleLevel = pair[1];
                    }else if (pair[0].equals("setTypeId")){
                        TypeId = Integer.parseInt(pair[1]);
                    }else if (pair[0].equals("setZoneId")){
                        serverId = pair[1];
                    }  else if (pair[0].equals("setZoneName")){
                        ServerName = pair[1];
                    }else if (pair[0].equals("setVip")){
                        roleVipLevel = pair[1];
                    }else if (pair[0].equals("setPartyName")){
                        PartyName = pair[1];
                    }else if (pair[0].equals("setCreateRoleTime")){
                        CreateRoleTime = pair[1];
                    }else if (pair[0].equals("yuanbao")){
                        yuanbao = pair[1];
                    }else if (pair[0].equals("action")){
                        action = pair[1];
                    }else if (pair[0].equals("serverId")){
                        serverId = pair[1];
                    }else if (pair[0].equals("ServerName")){
                        ServerName = pair[1];
                    }

                }

                // action keeps its value between messages, so a message without it repeats the
                // previous report type.
                Log.d(TAG, "---------------------------角色信息上报----------="+action);

                // Only "enter", "create" and "up_level" reach the SDK; any other action is parsed
                // but not reported.
                if (action.equals("enter")){
                    Log.d(TAG, "---------------------------角色进入游戏----------=");
                    //角色登录
                    EvtelixPlaySdk.getInstance().roleLogin(MainActivity.this, getGameRoleInfo());
                }
                if (action.equals("create")){
                    Log.d(TAG, "---------------------------创建角色----------=");
                    //角色创建
                    EvtelixPlaySdk.getInstance().roleCreate(MainActivity.this, getGameRoleInfo());
                }
                if (action.equals("up_level")){
                    Log.d(TAG, "---------------------------角色升级----------=");
                    //角色升级
                    EvtelixPlaySdk.getInstance().roleUpgrade(MainActivity.this, getGameRoleInfo());
                }

            }
        });

        nativeAndroid.setExternalInterface("sdkpay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "---------------------------egert------sdkpay: message=" + message);
                // Payment fields are parsed the same way. "Price" fills amount and "RoleLevel"
                // with a capital R fills roleLevel. Fields the message omits keep values from
                // earlier role or payment messages, e.g. serverId from the last role report.
                for (String param : message.split("&")) {
                    String[] pair = param.split("=", 2);
                    if (pair[0].equals("roleId")){
                        roleId = pair[1];
                    }else if (pair[0].equals("roleName")){
                        roleName = pair[1];
                    }else if (pair[0].equals("serverId")){
                        serverId = pair[1];
                    }  else if (pair[0].equals("ServerName")){
                        ServerName = pair[1];
                    }else if (pair[0].equals("RoleLevel")){
                        roleLevel = pair[1];
                    }else if (pair[0].equals("ProductName")){
                        ProductName = pair[1];
                    }else if (pair[0].equals("ProductDesc")){
                        ProductDesc = pair[1];
                    }else if (pair[0].equals("Ratio")){
                        Ratio = Integer.parseInt(pair[1]);
                    }else if (pair[0].equals("Price")){
                        amount = Integer.parseInt(pair[1]);
                    }else if (pair[0].equals("productId")){
                        productId = pair[1];
                    }else if (pair[0].equals("OrderId")){
                        OrderId = pair[1];
                    }else if (pair[0].equals("ExtraInfo")){
                        ExtraInfo = pair[1];
                    }else if (pair[0].equals("notifyUrl")){
                        notifyUrl = pair[1];
                    }else if (pair[0].equals("roleVipLevel")){
                        roleVipLevel = pair[1];
                    }

                }
                //调SDK支付接口
                EvtelixPlaySdk.getInstance().pay(MainActivity.this, getSdkPayInfo());
            }
        });

        // Loads the game page; on failure the method returns before any content view or splash is
        // set up.
        if (!nativeAndroid.initialize("https://cdn.game.example/online/wz/zzsg/index.html")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        setContentView(nativeAndroid.getRootFrameLayout());

        // Must be set before showLoadingView, which adds the splash on top of the runtime's root
        // layout.
        rootLayout = nativeAndroid.getRootFrameLayout();
        showLoadingView();

        // The runtime reports its lifecycle as JSON with a "state" field; only "running" triggers
        // work here.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "---------------------------egert------@onState: message=" + message);
                try {
                    JSONObject json = new JSONObject(message);
                    String arg = json.getString("state");
                    switch (arg) {
                        case "starting": {

                            break;
                        }
                        case "running":
                            // Sent on every "running", including after reloads.
                            nativeAndroid.callExternalInterface("MEID",MEID);
                            if (isReloading){
                                Log.d(TAG, "---------------------------egert------二次登陆");
                                isReloading = false;
                                // A reload replays the stored login after a 100 ms delay, posted
                                // through a Handler bound to the calling thread's looper.
                                new Handler().postDelayed(new Runnable(){
                                    public void run() {
                                        // Empty after changeaccount's resetLogin, so only the
                                        // sdkManage reports go out and the new login arrives later
                                        // through loginOnFinish.
                                        if (!currentUserId.equals("")){
                                            nativeAndroid.callExternalInterface("sdkloginSuccess", "uid="+currentUserId+"&sign="+verifyStr+"&data="+loginData+"&entertime="+accounttime+"&appVersion="+ appVersion);
                                        }
                                        nativeAndroid.callExternalInterface("sdkManage", "appopen=100001&timestamp="+opentime+"&counter="+"loadGameOpen");
                                        nativeAndroid.callExternalInterface("sdkManage", "loadingopen=100002&timestamp="+loadingtime+"&counter="+"loadGameOpen");
                                    }

                                }, 100);

                            }else {
                                Log.d(TAG, "---------------------------egert------一次登陆");
                                // The first "running" without a pending reload starts SDK init and
                                // login.
                                sdklogin();
                            }

                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Error messages are JSON with an "error" field; "load" errors log the failing url. A
        // parse failure returns early and skips the final log line.
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "---------------------------egert------@onError: message=" + message);
                try {
                    JSONObject json = new JSONObject(message);
                    String arg = json.getString("error");
                    switch (arg) {
                        case "load":
                            Log.e(TAG, "Load " + json.optString("url") + " failed");
                            break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "onError message failed to analyze");
                    return;
                }
                Log.e(TAG, "Native get onError message: " + message);
            }
        });

        // JavaScript errors from the game are posted to Bugly as caught exceptions carrying the
        // message text.
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "---------------------------egert------@onJSError: message=" + message);
                CrashReport.postCatchedException(new Throwable(message));
            }
        });
    }

    /**
     * Reads a properties file from the given path. Any exception is printed and the Properties
     * object is returned with whatever was loaded, or empty.
     */
    public Properties loadConfig(Context context, String file) {
        Properties properties = new Properties();
        try (FileInputStream s = new FileInputStream(file)) {
            properties.load(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves the touch event unconsumed.
        return false;
    }

    @Override
    public void onClick(View v) {

        Log.d(TAG, "---------------------------------onClick");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the SDK's exit view when it has one, otherwise this activity's own dialog;
        // returning true stops the default back action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (EvtelixPlaySdk.getInstance().hasExitView(this)) {
                EvtelixPlaySdk.getInstance().showExitView(MainActivity.this);
            } else {
                exit();
            }
            return true;
        }
        Log.d(TAG, "---------------------------------onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming finishes the activity and ends the process; cancelling only dismisses the dialog.
     */
    private void exit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("是否退出游戏?");
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    //--------SDK生命周期函数，必须调用----
    @Override
    protected void onStart() {
        // Each lifecycle override calls super first and then passes the same event to the SDK
        // singleton.
        super.onStart();
        EvtelixPlaySdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EvtelixPlaySdk.getInstance().onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The SDK restart hook is also called from changeaccount, outside a real restart.
        EvtelixPlaySdk.getInstance().onReStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EvtelixPlaySdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EvtelixPlaySdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtelixPlaySdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EvtelixPlaySdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EvtelixPlaySdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EvtelixPlaySdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EvtelixPlaySdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void sdkpay(){



    }

    /**
     * Copies the stored game fields into the charge entity and signs them. The user id comes from
     * the SDK, not from currentUserId.
     */
    private GameChargeInfo getSdkPayInfo() {
        GameChargeInfo gameChargeInfo = new GameChargeInfo();
        // 以下数据均从游戏中获取
        String serverId = this.serverId;    // 服务器 ID
        String roleId = this.roleId;        // 角色 ID
        String roleName = this.roleName;      // 角色名称
        String roleLevel = this.roleLevel;     // 角色等级
        String roleVipLevel = this.roleVipLevel;  // VIP 等级
        String productId = this.productId;     // 商品 ID
        String productName = this.ProductName;   // 商品名称
        String productDesc = this.ProductDesc;   // 商品描述
        int amount = this.amount;        // 充值金额
        int rate = this.Ratio;
        String cpOrderId = this.OrderId;     // cp 订单系统中订单 id
        String callbackInfo = "cpCallbackInfo";   // cp 透传参数
        String cpNotifyUrl = this.notifyUrl;    // 回调地址
        String serverName = this.ServerName;    // 服务器名称
        gameChargeInfo.setRoleId(roleId);
        gameChargeInfo.setRoleName(roleName);
        gameChargeInfo.setRoleLevel(roleLevel);
        gameChargeInfo.setRoleVipLevel(roleVipLevel);
        gameChargeInfo.setServerId(serverId);
        gameChargeInfo.setServerName(serverName);
        gameChargeInfo.setCpOrderId(cpOrderId);
        gameChargeInfo.setProductId(productId);
        gameChargeInfo.setProductName(productName);
        gameChargeInfo.setProductDesc(productDesc);
        gameChargeInfo.setAmount(amount);
        gameChargeInfo.setRate(rate);
        gameChargeInfo.setCpCallbackInfo(callbackInfo);
        gameChargeInfo.setCpNotifyUrl(cpNotifyUrl);
        gameChargeInfo.setUserId(EvtelixPlaySdk.getInstance().getCurrentUserId());
        // 按照下列拼接顺序拼接成字符串后进行 Md5Utils.encodeByMD5 加密
        String data = amount + callbackInfo + cpNotifyUrl + cpOrderId + productDesc
                + productId + productName + rate + roleId + roleLevel + roleName
                + roleVipLevel + serverId + serverName
                + EvtelixPlaySdk.getInstance().getCurrentUserId();
        // The hash input is the field string followed by SECRET_KEY, and the result is stored as
        // the cp sign.
        String Md5CpSignDataString = Md5Utils.encodeByMD5(data + SECRET_KEY);
        Log.d(TAG, "---------------------------支付信息----------=" + data);
        gameChargeInfo.setCpSign(Md5CpSignDataString);
        return gameChargeInfo;
    }

    /**
     * Builds the role entity from fields last written by submitRoleInfo or sdkpay, with yuanbao as
     * the balance.
     */
    private GameRoleInfo getGameRoleInfo() {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // 以下参数均从游戏中获取
        String roleId = this.roleId;
        String roleName = this.roleName;
        String roleLevel = this.roleLevel;
        String serverId = this.serverId;
        String serverName = this.ServerName;
        String vipLevel = this.roleVipLevel;
        String balance = this.yuanbao;
        gameRoleInfo.setUserId(EvtelixPlaySdk.getInstance().getCurrentUserId());
        gameRoleInfo.setRoleId(roleId);
        gameRoleInfo.setRoleName(roleName);
        gameRoleInfo.setRoleLevel(roleLevel);
        gameRoleInfo.setServerId(serverId);
        gameRoleInfo.setServerName(serverName);
        gameRoleInfo.setVipLevel(vipLevel);
        gameRoleInfo.setBalance(balance);

        // This concatenation is only logged; unlike payments, role reports carry no sign.
        String data = EvtelixPlaySdk.getInstance().getCurrentUserId() + roleId + roleName
                + roleLevel + serverId + serverName + vipLevel + balance ;
        Log.d(TAG, "---------------------------上报信息----------=" + data);
        return gameRoleInfo;
    }

}
