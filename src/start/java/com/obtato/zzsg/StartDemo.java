/*
 * Runs the whole app as a JUnit test under Robolectric. It launches WelcomeActivity with a
 * launcher intent, follows the intent it starts into MainActivity, and then drives the page bridge
 * the way a game page would: hideloading, role reports, a pay, a copy, an account change and a
 * state message. Every message the page receives is printed. The fields page and shown are shared
 * by all helpers, and shown counts the messages already printed, so each print emits only new
 * ones. Waiting repeatedly idles the main looper with short real sleeps, because the fusion server
 * on the configured port answers asynchronously.
 */
package com.obtato.zzsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.evtelix.core.CashierActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric is the Android host. It launches the launcher activity as Android would,
 * then plays the page's part through the Egret stand-in and prints what the page received.
 * The fusion server stand-in must be running on the settings' port (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartDemo {
    private EgretNativeAndroid page;
    private int shown;

    @Test
    public void run() throws Exception {
        // The launcher intent starts the activity as Android would, and setup() takes it through
        // create, start and resume.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Advances the main looper two seconds so the welcome flow can reach onSuccess. If it has
        // not started MainActivity by then, next is null and the following line throws.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("host: welcome screen done, starting " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // nativeAndroid is a private field of MainActivity, read by reflection to reach the page
        // bridge and its recorded pageMessages.
        page = ReflectionHelpers.getField(main, "nativeAndroid");
        System.out.println("host: page " + page.getUrl());
        // Polls for up to 1000 rounds of at least 10 ms each until a page message begins with
        // sdkManage; the real-name dialog is expected by then.
        waitFor("sdkManage");
        Dialog realName = ShadowDialog.getLatestDialog();
        System.out.println("host: real-name dialog shown: " + realName.isShowing() + "; the player fills it in");
        // The form is the first child of the dialog's content root. Children 1 and 2 are the name
        // and id fields and child 3 submits, the same layout FuseSdkImplTest relies on.
        ViewGroup form = (ViewGroup) ((ViewGroup) realName.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("Zhao Yun");
        ((EditText) form.getChildAt(2)).setText("110101199003071233");
        form.getChildAt(3).performClick();
        // Polls for up to 500 rounds while the dialog is still showing; the next line prints
        // whether verification closed it.
        for (int i = 0; i < 500 && realName.isShowing(); i++) {
            sleepIdle();
        }
        System.out.println("host: real-name dialog shown: " + realName.isShowing());

        // Each call sends one page message and idles 30 rounds, so the replies it triggers are
        // printed right after it.
        call("hideloading", "");
        call("submitRoleInfo", "roleId=1001&roleName=Zhao&roleLevel=1&serverId=7&ServerName=S7&action=create");
        call("submitRoleInfo", "roleId=1001&roleName=Zhao&roleLevel=1&serverId=7&ServerName=S7&action=enter");
        call("submitRoleInfo", "roleId=1001&roleName=Zhao&roleLevel=2&serverId=7&ServerName=S7&action=up_level");
        // This pay message is expected to make MainActivity start the cashier for result, which
        // the loop below waits for.
        call("sdkpay", "roleId=1001&roleName=Zhao&RoleLevel=2&serverId=7&ServerName=S7&ProductName=60 gems"
                + "&ProductDesc=gems&Ratio=10&Price=600&productId=gem60&OrderId=cp1&notifyUrl=http://127.0.0.1/cp");
        ShadowActivity.IntentForResult cashier = null;
        // cashier stays null if nothing is started for result within 500 rounds, and the next line
        // then fails.
        for (int i = 0; i < 500 && cashier == null; i++) {
            sleepIdle();
            cashier = shadowOf(main).getNextStartedActivityForResult();
        }
        // Runs CashierActivity on the captured intent, then hands its result code back to
        // MainActivity as Android would deliver the activity result.
        Activity desk = Robolectric.buildActivity(CashierActivity.class, cashier.intent).setup().get();
        System.out.println("host: cashier (request " + cashier.requestCode + ") answered " + shadowOf(desk).getResultCode());
        shadowOf(main).receiveResult(cashier.intent, shadowOf(desk).getResultCode(), null);
        print();
        call("QQCopy", "123456789");
        call("changeaccount", "");
        call("@onState", "{\"state\":\"running\"}");
        // Gives the state message 200 ms of main-looper time before its replies are printed.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        print();
        // The back key is expected to open an AlertDialog, and its message is printed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("host: back key shows \"" + shadowOf(exit).getMessage() + "\"");
    }

    private void call(String name, String message) throws Exception {
        System.out.println("page -> " + name + " " + message);
        page.callFromPage(name, message);
        for (int i = 0; i < 30; i++) {
            sleepIdle();
        }
        print();
    }

    private void waitFor(String name) throws Exception {
        // Matching on startsWith lets the name match a message that carries a payload after it.
        for (int i = 0; i < 1000 && page.pageMessages.stream().noneMatch(m -> m.startsWith(name)); i++) {
            sleepIdle();
        }
        print();
    }

    private void sleepIdle() throws InterruptedException {
        // idle() runs only tasks that are already due, so the 10 ms real sleep gives asynchronous
        // work time to post its results.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }

    private void print() {
        // shown persists between calls, so each message is printed exactly once, in arrival order.
        for (; shown < page.pageMessages.size(); shown++) {
            System.out.println("page <- " + page.pageMessages.get(shown));
        }
    }
}
