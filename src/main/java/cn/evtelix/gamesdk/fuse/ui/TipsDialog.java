/*
 * Builds a small dialog entirely in code: a vertical LinearLayout with 20 dp padding on every
 * side, holding a centered message above a single button. The caller's listener is attached to the
 * button as is, and the constructor adds no dismiss behaviour, so closing the dialog on click is
 * left to that listener.
 */
package cn.evtelix.gamesdk.fuse.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evtelix.gamesdk.fuse.utils.ResultNotify;

/**
 * 提示弹窗：一段提示信息和一个按钮
 */
public class TipsDialog extends Dialog {

    public TipsDialog(Context context, String msg, String buttonText, View.OnClickListener listener) {
        super(context);
        // The 20 dp padding is converted to pixels for this context's screen density before it is
        // applied to all four sides.
        int pad = ResultNotify.dip2Px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText(msg);
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        root.addView(button);
        setContentView(root);
    }
}
