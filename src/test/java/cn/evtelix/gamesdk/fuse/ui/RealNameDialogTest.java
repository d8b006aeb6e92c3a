/*
 * Tests RealNameDialog through its own view tree. setUp builds the dialog on a fresh activity,
 * stores the callback code in dismissed and flattens the decor view into views. The tests then
 * find fields and buttons in that list by type and label. The request log from Wait.server() shows
 * what the dialog sent, and Wait.until polls for the asynchronous server check.
 */
package cn.evtelix.gamesdk.fuse.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.evtelix.Wait;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The real-name dialog checks name and ID number with the server. */
@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {
    private final List<View> views = new ArrayList<>();
    /**
     * Shared server request log; tests compare its size before and after an action to isolate the
     * requests that action caused.
     */
    private final List<String> log = Wait.server();
    /**
     * Starts at -9 so invalidIdKeepsDialogOpen can tell the callback never ran; the callback
     * overwrites slot 0 with its code.
     */
    private final int[] dismissed = {-9};
    private RealNameDialog dialog;

    @Before
    public void setUp() {
        // Set before the dialog is built, and emptyFieldRefusedThenValidCheckDismisses expects
        // this id inside the logged request.
        FuseBackLoginInfo.getInstance().userId = "0_realname_dialog_test";
        dialog = new RealNameDialog(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        dialog.setRealNameDialogCallback((code, msg) -> dismissed[0] = code);
        dialog.show();
        walk(dialog.getWindow().getDecorView());
    }

    @Test
    public void emptyFieldRefusedThenValidCheckDismisses() {
        // Log size before any click, so sent below holds only this test's requests.
        int before = log.size();
        fill("张三", "");
        button("提交").performClick();
        // The empty ID number is refused locally with a toast and sends nothing, which the later
        // count of one request confirms.
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());

        fill("张三", "110101199003071233");
        button("提交").performClick();
        // The check answers asynchronously; callback code 0 marks that the dialog closed.
        Wait.until(() -> dismissed[0] == 0);
        assertFalse(dialog.isShowing());
        List<String> sent = log.subList(before, log.size());
        // Exactly one request: the refused empty-field click added none.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("/user/real_name ") && sent.get(0).contains("0_realname_dialog_test"));
    }

    @Test
    public void invalidIdKeepsDialogOpen() {
        // Differs from the accepted number only in its last digit (0 instead of 3), and this one
        // is refused.
        fill("张三", "110101199003071230");
        button("提交").performClick();
        Wait.until(() -> "身份信息无效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // Still -9, so the callback never fired.
        assertEquals(-9, dismissed[0]);
    }

    @Test
    public void closeButtonHidesAndCallsListener() {
        boolean[] clicked = {false};
        dialog.setCloseClickListener(v -> clicked[0] = true);
        dialog.hideClose();
        assertEquals(View.GONE, button("关闭").getVisibility());
        dialog.showClose();
        button("关闭").performClick();
        assertTrue(clicked[0]);
        assertEquals(View.VISIBLE, button("关闭").getVisibility());
    }

    /**
     * Takes the first EditText in tree order as the name and the second as the ID number; fewer
     * than two fields throws IndexOutOfBoundsException.
     */
    private void fill(String name, String id) {
        List<EditText> fields = new ArrayList<>();
        for (View v : views) if (v instanceof EditText) fields.add((EditText) v);
        fields.get(0).setText(name);
        fields.get(1).setText(id);
    }

    private Button button(String text) {
        // Linear search by exact label over the views captured in setUp; an AssertionError
        // carrying the label means no such button was found.
        for (View v : views) if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
        throw new AssertionError(text);
    }

    /**
     * Pre-order depth-first walk, run once in setUp, so views added after that are never searched.
     */
    private void walk(View v) {
        views.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i));
    }
}
