/*
 * Real-name dialog built in code, with a title row, a close button, name and ID fields and a
 * submit button. Submit trims both inputs and rejects empty ones with a toast. Otherwise it sends
 * them with the current login userId to RequestFuse.checkRealName. A server error shows as a toast
 * and keeps the dialog open. By default the close button dismisses the dialog and reports -1,
 * unless setCloseClickListener replaces that handler.
 */
package cn.evtelix.gamesdk.fuse.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.fuse.nat.RequestFuse;
import cn.evtelix.gamesdk.fuse.utils.ResultNotify;
import cn.evtelix.support.jarvis.Toast;

/**
 * 实名认证弹窗：姓名与身份证号由融合服务端校验，成功后关闭并回调 onDismiss(0, msg)
 */
public class RealNameDialog extends Dialog {

    public interface RealNameDialogCallback {
        void onDismiss(int code, String msg);
    }

    private final Button closeButton;
    /**
     * Optional. When it is null, results are not reported, but the dialog still closes.
     */
    private RealNameDialogCallback callback;

    public RealNameDialog(Context context, int theme) {
        super(context, theme);
        // Converts 16 dp to pixels for the padding on all four sides.
        int pad = ResultNotify.dip2Px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout top = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText("实名认证");
        // Zero width with weight 1 lets the title fill the row's spare width, which pushes the
        // close button to the end.
        top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        closeButton = new Button(context);
        closeButton.setText("关闭");
        top.addView(closeButton);
        root.addView(top);
        final EditText nameEdit = new EditText(context);
        nameEdit.setHint("请输入真实姓名");
        root.addView(nameEdit);
        final EditText idEdit = new EditText(context);
        idEdit.setHint("请输入身份证号");
        root.addView(idEdit);
        Button submit = new Button(context);
        submit.setText("提交");
        root.addView(submit);
        setContentView(root);
        // The back key cannot dismiss it, so it closes only through its buttons or through code.
        setCancelable(false);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so input made only of spaces counts as empty.
                String name = nameEdit.getText().toString().trim();
                String idNumber = idEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
                    Toast.toastInfo(getContext(), "请输入姓名和身份证号");
                    return;
                }
                // userId is read from the login singleton at the moment of submit.
                RequestFuse.checkRealName(getContext(), FuseBackLoginInfo.getInstance().userId, name, idNumber, new IRequestCallback() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        // Only code 0 closes the dialog. Any other code keeps the dialog and its
                        // input for another try.
                        if (resultInfo.code == 0) {
                            dismiss();
                            if (callback != null) {
                                callback.onDismiss(0, resultInfo.msg);
                            }
                        } else {
                            Toast.toastInfo(getContext(), resultInfo.msg);
                        }
                    }
                });
            }
        });
        // 未设置关闭监听时，关闭即放弃认证
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onDismiss(-1, "未实名认证");
                }
            }
        });
    }

    public void hideClose() {
        // GONE removes the button from the layout, so the title takes the whole row.
        closeButton.setVisibility(View.GONE);
    }

    public void showClose() {
        closeButton.setVisibility(View.VISIBLE);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        // Replaces the default handler, so the dismiss and the -1 report no longer happen unless
        // the new listener does them.
        closeButton.setOnClickListener(listener);
    }

    public void setRealNameDialogCallback(RealNameDialogCallback callback) {
        // Can be set after construction, because the handlers read this field at click time.
        this.callback = callback;
    }
}
