/*
 * Checks that PlatFormSdkImpl picks a reporting adapter by platform id, and that each adapter
 * reports to its ad SDK. The reports are read back from the log tags AppLog, GDTAction and
 * BaiduAction. drive runs one platform layer through init, a returning-user and a new-user
 * registerSuccess, and a charge of 600. Every drive shares the calls list through the OPPO test's
 * recorder.
 */
package cn.evtelix.gamesdk.impl.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.utils.ParamsUtils;
import cn.evtelix.gamesdk.impl.PlatFormSdkImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The platform layer picks the reporting channel, which reports to its ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class ReportChannelsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built without setup(), so no lifecycle callbacks run before the tests use it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final List<String> calls = new ArrayList<>();

    /** Drives the platform layer as FuseSdkImpl does: a returning user, a new user, a 6-yuan charge. */
    private PlatFormSdkImpl drive(int platformId) {
        PlatFormSdkImpl platform = new PlatFormSdkImpl(app, platformId);
        platform.initApplication(app);
        platform.init(activity, null, FuseSdkOppoTest.recorder(calls));
        // isRegUser 0 and then 1: only the second registerSuccess is reported, so each log shows a
        // single register line.
        FuseBackLoginInfo.getInstance().isRegUser = 0;
        platform.registerSuccess(activity);
        FuseBackLoginInfo.getInstance().isRegUser = 1;
        platform.registerSuccess(activity);
        GameChargeInfo info = new GameChargeInfo();
        info.setOrderId("o1");
        info.setProductName("gem");
        // AppLog receives 6 for this 600 amount, while the GDT and Baidu logs show 600 unchanged.
        info.setAmount(600);
        platform.charge(activity, info);
        return platform;
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void tikTokReportsToAppLog() {
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putInt("EVTELIX_PLATFORM_ID", 2);
        meta.putInt("EVTELIX_CID", 7);
        // The platform id is read back from the metadata (2 here), and cid 7 shows up as the
        // AppLog channel.
        PlatFormSdkImpl platform = drive(ParamsUtils.getPlatformId(app));
        platform.onResume(activity);
        platform.onPause(activity);
        assertEquals(List.of("init appId=160000 channel=7 autoStart=true", "register method=evtelix success=true",
                "purchase type=gift name=gem id=o1 num=1 channel=H5 currency=¥ success=true amount=6",
                "onResume Activity", "onPause Activity"), logs("AppLog"));
        // Only init reaches the callback; registration and the charge report without adding any
        // entries.
        assertEquals(List.of("onInitFinish [0, 初始化成功]"), calls);
    }

    @Test
    public void gdtAndBaiduReportNewRegistrationsAndPurchases() {
        // The logs show one GDT sequence and two identical Baidu sequences, so one of these three
        // ids reports to GDT and two to Baidu.
        drive(231);
        drive(236);
        drive(239);
        assertEquals(List.of("init 1110000000", "1110000000 REGISTER null", "1110000000 PURCHASE {\"value\":600}"), logs("GDTAction"));
        List<String> baidu = List.of("init 12000", "12000 REGISTER null", "12000 PURCHASE {\"value\":600}");
        assertEquals(Stream.of(baidu, baidu).flatMap(List::stream).collect(Collectors.toList()), logs("BaiduAction"));
        // One onInitFinish per drive.
        assertEquals(3, calls.size());
    }
}
