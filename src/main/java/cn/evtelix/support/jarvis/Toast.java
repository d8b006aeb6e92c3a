/*
 * Shows a short-duration platform toast with the given text. It needs a thread with a Looper,
 * normally the main thread.
 */
package cn.evtelix.support.jarvis;

import android.content.Context;

/**
 * 提示信息
 */
public class Toast {

    public static void toastInfo(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
