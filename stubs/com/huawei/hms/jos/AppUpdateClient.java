/*
 * Stand-in for Huawei HMS AppUpdateClient: checkAppUpdate answers at once with the update the store offers (set by a
 * test, none by default) as the extra "updatesdk_update_info"; showUpdateDialog shows a plain dialog.
 */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static ApkUpgradeInfo offered;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        callback.onUpdateInfo(new Intent().putExtra("updatesdk_update_info", offered));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setMessage("发现新版本").setPositiveButton("更新", null).setCancelable(!forceUpdate).show();
    }
}
