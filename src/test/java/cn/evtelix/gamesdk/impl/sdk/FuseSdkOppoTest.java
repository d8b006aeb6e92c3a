/*
 * Calls FuseSdkOppo directly with a recording ImplCallback instead of going through the platform
 * layers. One test initialises the adapter and pays with the GameCenterSDK singleton set to
 * different pay results. It checks the exit view and compares the callbacks in order. It then sets
 * verified-info cases and checks the toast each login shows. ReportChannelsTest reuses the
 * recorder.
 */
package cn.evtelix.gamesdk.impl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.inter.ImplCallback;

import com.nearme.game.sdk.GameCenterSDK;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The OPPO adapter called directly, as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class FuseSdkOppoTest {

    /** An ImplCallback that records "method [args]". */
    static ImplCallback recorder(List<String> calls) {
        // Records the method name and Arrays.toString of the arguments, for example onPayFinish
        // [0, ...].
        return (ImplCallback) Proxy.newProxyInstance(ImplCallback.class.getClassLoader(), new Class<?>[]{ImplCallback.class},
                (p, m, a) -> calls.add(m.getName() + " " + Arrays.toString(a)));
    }

    @Test
    public void initPayVerifiedInfoAndExit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FuseSdkOppo oppo = new FuseSdkOppo();
        oppo.initApplication(activity.getApplication());
        // The first GameCenterSDK log line comes from initApplication and carries the configured
        // value.
        assertEquals("init oppo_demo_secret", ShadowLog.getLogsForTag("GameCenterSDK").get(0).msg);
        List<String> calls = new ArrayList<>();
        oppo.init(activity, null, recorder(calls));

        GameChargeInfo info = new GameChargeInfo();
        info.setOrderId("o1");
        info.setAmount(600);
        // With payInside 1 the charge goes through GameCenterSDK and reports the pay result set on
        // it.
        info.setPayInside("1");
        GameCenterSDK sdk = GameCenterSDK.getInstance();
        oppo.charge(activity, info); // unpaid by default: cancelled
        // Pay result 0 maps to onPayFinish code 0, and 1010 maps to -1 with the failure message.
        sdk.setPayResult(0);
        oppo.charge(activity, info);
        sdk.setPayResult(1010);
        oppo.charge(activity, info);
        // With payInside 0 no onPayFinish is recorded: four charges yield only three pay callbacks
        // in the expected list.
        info.setPayInside("0");
        oppo.charge(activity, info);
        assertTrue(oppo.hasExitView(activity));
        oppo.showExitView(activity);
        assertEquals(List.of("onInitFinish [0, 初始化成功]", "onPayFinish [-1, 支付取消]", "onPayFinish [0, 支付成功]",
                "onPayFinish [-1, 支付失败]", "onExitFinish [0, 退出游戏]"), calls);

        // Each row holds the age or unverified marker, the result code and the expected toast.
        // Ages 17 and 18 with code 0 give different toasts, as do codes 1012 and 1013 with the
        // unverified marker.
        String[][] cases = {{"17", "0", "已实名但未成年，CP开始处理防沉迷"}, {"18", "0", "已实名且已成年，尽情玩游戏吧~"},
                {"未实名", "1012", "未实名，还可以继续玩游戏"}, {"未实名", "1013", "未实名,CP自己处理退出游戏"}};
        for (String[] c : cases) {
            sdk.setVerifiedInfo(c[0], Integer.parseInt(c[1]));
            oppo.login(activity);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }
}
