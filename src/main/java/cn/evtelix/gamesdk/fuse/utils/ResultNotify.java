/*
 * Checks a login with the server and turns the reply into SDK state and game callbacks. On code 0
 * with non-empty data it copies the reply fields into the shared FuseBackLoginInfo singleton,
 * passes ext_channel_resp to an optional handler, calls fuse.registerSuccess and reports
 * loginOnFinish(0, json) to the game. For cid "1" it may then open a real-name dialog whose close
 * or dismiss can trigger fuse.reportUserHeartBeat. Every other reply reports loginOnFinish(-1).
 * Code 119 with a message also shows a tips dialog that exits the app when clicked. The dialogs
 * live in static fields so their click handlers can reach them.
 */
package cn.evtelix.gamesdk.fuse.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.fuse.FuseSdkImpl;
import cn.evtelix.gamesdk.fuse.nat.RequestFuse;
import cn.evtelix.gamesdk.fuse.ui.DialogHelper;
import cn.evtelix.gamesdk.fuse.ui.RealNameDialog;
import cn.evtelix.gamesdk.fuse.ui.TipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 处理层回调结果事件
 */
public class ResultNotify {

    /**
     * Shared across calls, so a second code-119 reply overwrites the reference. The click handler
     * nulls it after dismissing so a later click does not act on a stale dialog.
     */
    private static TipsDialog tipsDialog = null;

    /**
     * 登陆校验
     *
     * @param activity 当前窗口
     * @param fuse
     * @param callback 游戏回调接口
     * @param data     登陆接口参数
     * @param rs
     * @param handler
     */
    public static void userLoginVerify(final Activity activity, final FuseSdkImpl fuse, final IGameSdkCallback callback, final JSONObject data, final String rs, final Handler handler) {
        // The verify request is sent with the caller's login parameters, and every branch of the
        // reply ends in exactly one loginOnFinish call to the game.
        RequestFuse.userLoginVerify(activity, data, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo resultInfo) {
                // Success needs both code 0 and a non-empty data string. Code 0 with empty data
                // falls to the failure branch and reports -1.
                if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultInfo.data);
                        // getString/getInt throw JSONException when a key is absent. The game then
                        // gets loginOnFinish(-1) instead of registerSuccess and the real-name steps.
                        FuseBackLoginInfo.getInstance().userId = jsonObject.getString("user_id");
                        FuseBackLoginInfo.getInstance().hasRealName = jsonObject.getInt("has_real_name");

                        FuseBackLoginInfo.getInstance().antiStatus = jsonObject.getInt("anti_status");

                        FuseBackLoginInfo.getInstance().timeStamp = jsonObject.getString("timestamp");
                        FuseBackLoginInfo.getInstance().cpSign = jsonObject.getString("cp_sign");
                        FuseBackLoginInfo.getInstance().extChannelResp = jsonObject.getString("ext_channel_resp");
                        // A value for is_reg_user in the request data overrides the server's. For
                        // example, data {"is_reg_user":1} keeps 1 whatever the reply says.
                        if (data.has("is_reg_user"))
                            FuseBackLoginInfo.getInstance().isRegUser = data.getInt("is_reg_user");
                        else
                            FuseBackLoginInfo.getInstance().isRegUser = jsonObject.getInt("is_reg_user");
                        // Message 200 carries ext_channel_resp in a Bundle under the same key. It
                        // is sent only when a handler was passed and the value is non-empty, and
                        // it is posted before registerSuccess and the game callback.
                        if (handler != null && !TextUtils.isEmpty(FuseBackLoginInfo.getInstance().extChannelResp)) {
                            Message defMsg = new Message();
                            defMsg.what = 200;
                            Bundle bundle = new Bundle();
                            bundle.putString("ext_channel_resp", FuseBackLoginInfo.getInstance().extChannelResp);
                            defMsg.setData(bundle);
                            handler.sendMessage(defMsg);
                        }
                        fuse.registerSuccess(activity);
                        callback.loginOnFinish(0, FuseBackLoginInfo.getInstance().toJsonString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.loginOnFinish(-1, "登录失败");
                        return;
                    }

                    // Reached only when parsing succeeded. Only cid "1" gets the real-name dialog
                    // and the role-online worker.
                    if (FuseParamMap.get("cid").equals("1")) { //官方渠道才显示
                        showRealNameDialogAfterLogin(activity, fuse);
                        fuse.startRoleOnlineWorker();
                    }
                } else {
                    // Code 119 with a message shows a blocking tips dialog, but the game still
                    // gets loginOnFinish(-1) right after show(), without waiting for the click.
                    if (resultInfo.code == 119 && !TextUtils.isEmpty(resultInfo.msg)) {
                        tipsDialog = DialogHelper.newRealNameTipsDialog(activity, resultInfo.msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tipsDialog != null) {
                                    tipsDialog.dismiss();
                                    tipsDialog = null;
                                }
                                if (activity != null && !activity.isFinishing()) {
                                    activity.finish();
                                }
                                // Clicking the tips dialog finishes the activity if it is still
                                // alive and then ends the whole process.
                                System.exit(0);
                            }
                        });
                        tipsDialog.show();
                    }
                    callback.loginOnFinish(-1, "登录失败");
                }
            }
        });
    }

    /**
     * Replaced by a new dialog on every call that gets past the early returns.
     */
    private static RealNameDialog realNameDialog = null;

    private static void showRealNameDialogAfterLogin(Context context, final FuseSdkImpl fuse) {
        // A login switch of 0 turns the step off entirely, with no dialog and no heartbeat.
        if (FuseSdkImpl.mInitBean.union.init_real_name_switch.login == 0) {
            return;
        }
        // For a user already verified, no dialog is shown. Since hasRealName is 1 here, the
        // heartbeat is reported only when antiStatus is 1.
        if (FuseBackLoginInfo.getInstance().hasRealName == 1) {
            if ((FuseBackLoginInfo.getInstance().hasRealName == 0) || (FuseBackLoginInfo.getInstance().antiStatus == 1)) {
                fuse.reportUserHeartBeat();
            }
            return;
        }
        realNameDialog = new RealNameDialog(context, 0);
        // Only a switch value of 1 sets up the close button and its listener. Other nonzero values
        // show the dialog without that setup.
        if (FuseSdkImpl.mInitBean.union.init_real_name_switch.login == 1) {

            // Model 0 hides the close button, and any other model shows it.
            if (FuseSdkImpl.mInitBean.union.init_real_name_switch.model == 0)//不可以关闭
            {
                realNameDialog.hideClose();
            } else {
                realNameDialog.showClose();
            }
            realNameDialog.setCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (realNameDialog != null && realNameDialog.isShowing()) {
                        realNameDialog.dismiss();
                        if ((FuseBackLoginInfo.getInstance().hasRealName == 0) || (FuseBackLoginInfo.getInstance().antiStatus == 1)) {
                            fuse.reportUserHeartBeat();
                        }
                    }
                }
            });
        }
        realNameDialog.setRealNameDialogCallback(new RealNameDialog.RealNameDialogCallback() {
            @Override
            public void onDismiss(int code, String msg) {
                // Dismiss code 0 marks the user as verified before the heartbeat check. For
                // example, code 0 with antiStatus 0 sends no heartbeat.
                if (code == 0) {  //成功认证
                    FuseBackLoginInfo.getInstance().hasRealName = 1;
                }
                if ((FuseBackLoginInfo.getInstance().hasRealName == 0) || (FuseBackLoginInfo.getInstance().antiStatus == 1)) {
                    fuse.reportUserHeartBeat();
                }

            }
        });
        if (!realNameDialog.isShowing())
            realNameDialog.show();
    }

    public static int dip2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (0.5F + dp * context.getResources()
                .getDisplayMetrics().density);
    }

}
