/*
 * Drives the cid-234 channel end to end through the EvtelixPlaySdk singleton. launch writes the
 * cid into the manifest metadata, resets static state on the HMS client classes, replays the
 * Application hooks and initialises on a fresh activity. Tests then play out sign-in, purchase,
 * restore and dialog flows. They answer the activities the adapter starts for result and read
 * their request codes (1000, 2001, 3000 and 4002). A dynamic proxy logs each game callback as its
 * name plus its first two arguments.
 */
package cn.evtelix.gamesdk.impl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import cn.evtelix.Wait;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.impl.common.DeliveryUtils;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.lang.reflect.Proxy;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Huawei channel (cid 234) through EvtelixPlaySdk, against the server and HMS stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FuseSdkHuaweiTest {
    /** PKCS#8 private half of the settings' huawei_iap_public_key: signs test purchases. */
    private static final String KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCi9NQdhCxA+FHDtWRCs/bge3FSz8YSpfSwBF/SPxnRUMswik6k2dAdigKqOTlC798SjI7fTGYW723DWTU88qYzcXImtH6Q10zseMMuS0u9CejsG0sCuyAD5k+dFtFj92+uEv5VPe0kdIXBstWafswosBkzLrGKObGHFS4kjl43uLfpW/n892SMuJ4iqOiiG6PWIVKwrfRbSJ9lbX14qnU8n0AC32uc2q+7dDCAcu5/NOO7vXAtnvuV593srcgExTn5HA+t8zLv04kp1z9nH3mcNNLoQnufi4FtvYSFjMoERDgOQ2PuOR3mhcCxTArDP5tT7vf/9C+S9gMV5+X3uwnwDtYMPOOLvjKOJSjIcpWW26kzo4kwfqpbY2Ki/9cdgq3oqNHlegHy177O8ZWs6A4P3dPqV2oie/1wsOby8hzWERyXVrQMoQWejZndpw6MQXzujPJZLLGQPbptbY8CRGGmXLTR47RQ5ESynQ0hhSbCIjiiFN9FPk4MpEAL4j3H2ouaB35jcyFAfp1eSB7/Dl+N4pUARX3Mhl+S0+C1Ic2COrVjANhPPHQ4RRDYrHInqJNMJdv/VfMsBVZCqT35xduhiJXOcKkB6OesxuPP8hf3adCyWLJ13pdJiQRM11oc0ejwPalYAUbciYJDmTc2vhIRpgWkUgks5aKkmdSmWkFIn+Svkku1lG2+oOJRuNSRxFhGDuxLgPnG+Jr/XpRBk7g6svWund1jyDF1SnteNxjFuuKBUx4vY6LJTSiYktwkHE4MRv0ft+Q34gk0+H2u0DAFpB0QawF3ujmx81ZDBTmHqitokGXrDVNDLrn1AAWvbS+/UHs1t605bZA3PXUXuiPrKZNzeinGJGPZDBL0VsEKqRMXOjpcDGk4gMVgpIC+AUKRiXwPCVBiD97J1b1OYRelyIxM/zUq0Qux4Ne00gH1AZcCntBiMjzZ7UklDMMj0LvdMN4NUbxOfBmGYD6Rhoyn8Qg1kNh1GdTb3tESBTmtwVeZiX+2BC1cZeNVgfeyyNCWqZimEioaomZJjtt5P9ZtJWFXhW2/HLxupKWl8QC4ErT0wTcaqRQpbVlkBPRUFnk9tVyhxm6HIaLAfsNkv8LLcPJr8gLKWFN4Go96sXNZKCcac2NDBCH6p2mS/jrHV7laPcFZUbV395GdratCJCynr8x3z8FBALDdn0pdBaQok9/BpiDGlnObdLfbaeG66jxALqSiLyPFIWeGKM/7Li1U5yBYBSHdwSKt8UkzHD2VhTzSNFi2ENu2c/AH+qcoNkLz3gVCw0sKDWGdjbkEhbtZeZK7kIvoKFfr6uIdNrvnHLkYnTFfYpHHdlRb3szHr+UDXL3MdopUf6pmdZcXvvFMi2Fpp2/Ob8JDEtlZ9d3+lJAgJw/KqWpdUkQXAw0OiqmzUwiu8lHY+gnPchf/0c2mPoJ5sSS3Z4GYVXhw/LkXhYFWmKQgBrothm9BRqIBm8hb9rBf6RAyY4kHVn+ejeqo1QEbMPcpz9ET0UTuFj9WGbnOs+OsiF4nvpBNxCz+FYsBMJgrX4wZ+MWz5EoBmHjoEvA0KM/MZLI508B=";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared across tests; launch reapplies attachBaseContext and initApplication to this same
     * instance rather than creating a new one.
     */
    private final EvtelixPlaySdk sdk = EvtelixPlaySdk.getInstance();
    private final List<String> calls = new ArrayList<>();
    /**
     * Records "method arg0 arg1"; the init and login assertions depend on this exact format.
     */
    private final IGameSdkCallback cb = (IGameSdkCallback) Proxy.newProxyInstance(IGameSdkCallback.class.getClassLoader(),
            new Class<?>[]{IGameSdkCallback.class}, (p, m, a) -> calls.add(m.getName() + " " + a[0] + " " + a[1]));
    private Activity activity;

    @Before
    public void launch() {
        // Called for its effect only; the returned request log is discarded.
        Wait.server();
        // Written before attachBaseContext, which the comment below says now sees cid 234.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("EVTELIX_CID", 234);
        // Static fields persist between tests in one JVM, so each is reset: no signed-in account,
        // IAP environment ready, nothing owned and no update offered.
        HuaweiIdAuthManager.signedIn = null;
        IapClient.envReady = true;
        IapClient.owned.clear();
        AppUpdateClient.offered = null;
        sdk.attachBaseContext(app, app.getBaseContext()); // the Application's hooks, now with cid 234
        sdk.initApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        init();
    }

    private void init() {
        // Remembers the callback count so a repeated init checks only the entry it added.
        int n = calls.size();
        sdk.init(activity, new GameInitInfo(), cb);
        Wait.until(() -> calls.size() > n);
        // The first callback after init must be the success with code 0.
        assertEquals("initOnFinish 0 初始化成功", calls.get(n));
    }

    private IntentForResult next() {
        // Polls because activities are started asynchronously; peek leaves the intent in place and
        // get removes it, so successive next() calls return different started activities.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void pay() {
        GameChargeInfo info = new GameChargeInfo();
        info.setProductId("gem6");
        info.setAmount(600);
        sdk.pay(activity, info);
    }

    private static String purchase(String token) {
        // purchaseState 0 with the given token; delivery is tracked per token, as
        // isDelivered(activity, "t2") shows, so t1, t2 and t3 are distinct purchases.
        return new JSONObject(Map.of("productId", "gem6", "purchaseToken", token, "purchaseState", 0)).toString();
    }

    /**
     * SHA256withRSA signature over the UTF-8 bytes of data using KEY, Base64-encoded. Signing
     * other data than is delivered gives a signature that fails verification.
     */
    private static String sign(String data) throws Exception {
        Signature s = Signature.getInstance("SHA256WithRSA");
        s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEY))));
        s.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(s.sign());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signInScreenThenServerVerifyAndFloatWindow() {
        // The first AGConnect log line holds the configuration JSON, including the game's package
        // name.
        assertTrue(ShadowLog.getLogsForTag("AGConnect").get(0).msg.contains("\"package_name\":\"com.obtato.zzsg\""));
        sdk.login(activity); // silent sign-in fails: the sign-in screen
        // 1000 is the sign-in screen's request code.
        assertEquals(1000, next().requestCode);
        sdk.onActivityResult(activity, 1000, Activity.RESULT_OK,
                new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{'statusCode':0,'openId':'o1','displayName':'Hw'}"));
        // calls.get(0) is the init success, so a size of 2 means the login callback arrived.
        Wait.until(() -> calls.size() == 2);
        // The user id joins the cid and the openId with an underscore: 234 and o1 give 234_o1.
        assertTrue(calls.get(1).matches("loginOnFinish 0 \\{.*\"user_id\":\"234_o1\".*"));
        sdk.login(activity); // now silent
        Wait.until(() -> calls.size() == 3);
        // The second login succeeds silently with the account from the first, so no sign-in screen
        // is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        sdk.onResume(activity);
        // onResume shows the float window and onPause hides it.
        assertTrue(BuoyClient.floatWindowShown);
        sdk.onPause(activity);
        assertFalse(BuoyClient.floatWindowShown);
    }

    @Test
    public void purchaseIsDeliveredOnceAndConsumed() throws Exception {
        pay();
        // 4002 is the purchase screen's request code.
        assertEquals(4002, next().requestCode);
        String data = purchase("t1");
        for (int i = 0; i < 2; i++) { // the same purchase twice: delivered once, consumed each time
            // IapClient.pay supplies the signed purchase that the next onActivityResult reads;
            // each round ends when owned is empty again.
            IapClient.pay(data, sign(data));
            sdk.onActivityResult(activity, 4002, Activity.RESULT_OK, new Intent());
            Wait.until(IapClient.owned::isEmpty);
        }
        assertEquals("gem6 has been delivered", toast());
        // One gem although the same token t1 was handled twice: the second round is consumed
        // without a second delivery.
        assertEquals(1, DeliveryUtils.getCountOfGems(activity));
        sdk.onActivityResult(activity, 4002, Activity.RESULT_CANCELED, new Intent());
        // A cancelled purchase result gives the cancel toast.
        assertEquals("用户取消", toast());
    }

    @Test
    public void ownedPurchaseIsRedeliveredAndBadSignatureRefused() throws Exception {
        String data = purchase("t2"), bad = purchase("t3");
        // A validly signed purchase already owned before pay is called.
        IapClient.owned.put(data, sign(data));
        pay(); // purchase intent fails: owned, so owned purchases are delivered
        Wait.until(IapClient.owned::isEmpty);
        assertTrue(DeliveryUtils.isDelivered(activity, "t2"));
        // t3's data paired with the signature of t2's data, so verification fails.
        IapClient.owned.put(bad, sign(data));
        pay();
        Wait.until(() -> "验签失败".equals(toast()));
        assertFalse(DeliveryUtils.isDelivered(activity, "t3"));
        // The refused purchase stays owned: it is neither delivered nor consumed.
        assertEquals(1, IapClient.owned.size());
    }

    @Test
    public void envNotReadyStartsSignInAndCorePay() {
        // With the IAP environment not ready, pay starts two other activities instead of the
        // purchase screen.
        IapClient.envReady = false;
        pay();
        assertEquals(3000, next().requestCode); // the latest first
        // 2001's results are read as sign-in results, while 3000 is the code MainActivityTest uses
        // for the cashier.
        assertEquals(2001, next().requestCode);
        // returnCode 60054 in an OK result maps to the region-unavailable toast; a cancelled
        // result with null data gives the cancel-login toast.
        sdk.onActivityResult(activity, 2001, Activity.RESULT_OK, new Intent().putExtra("returnCode", 60054));
        assertEquals("This is unavailable in your country/region.", toast());
        sdk.onActivityResult(activity, 2001, Activity.RESULT_CANCELED, null);
        assertEquals("User cancel login.", toast());
    }

    @Test
    public void trialAndRealNameDialogsSignInAndUpdateDialog() {
        // The trial listener kept in PlayersClientImpl's static field after init.
        GameTrialProcess trial = PlayersClientImpl.trialProcess;
        List<String> messages = new ArrayList<>();
        // Each of the three events shows an AlertDialog whose positive button closes it and starts
        // the sign-in screen, whatever the event.
        for (Runnable r : List.<Runnable>of(trial::onTrialTimeout, () -> trial.onCheckRealNameResult(false),
                () -> trial.onCheckRealNameResult(true))) {
            r.run();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            messages.add(shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(1000, next().requestCode); // login: the sign-in screen
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of("试玩时间结束", "未实名，请实名再继续游戏", "继续游戏"), messages);
        // An offered upgrade makes the next init show the update dialog; running init() again also
        // re-checks that init still succeeds.
        AppUpdateClient.offered = new ApkUpgradeInfo();
        init();
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
