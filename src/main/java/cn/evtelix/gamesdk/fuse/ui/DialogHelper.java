/*
 * Creates fusion-layer dialogs. The real-name tips dialog gets the message, a 确定 label and the
 * caller's listener.
 */
package cn.evtelix.gamesdk.fuse.ui;

import android.app.Activity;
import android.view.View;

/**
 * 融合层弹窗
 */
public class DialogHelper {

    /**
     * 登录受限等提示，只能通过按钮离开
     */
    public static TipsDialog newRealNameTipsDialog(Activity activity, String msg, View.OnClickListener listener) {
        TipsDialog dialog = new TipsDialog(activity, msg, "确定", listener);
        dialog.setCancelable(false);
        return dialog;
    }
}
