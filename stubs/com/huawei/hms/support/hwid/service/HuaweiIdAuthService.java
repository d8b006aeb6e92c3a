/*
 * Stand-in for Huawei HMS HuaweiIdAuthService: silent sign-in answers the signed-in HUAWEI ID or fails; the sign-in
 * screen is an Intent opened for result, whose extra HUAWEIID_SIGNIN_RESULT HuaweiIdAuthResult parses.
 */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public Task<AuthHuaweiId> silentSignIn() {
        AuthHuaweiId id = HuaweiIdAuthManager.signedIn;
        return id != null ? Task.done(id) : Task.failed(new ApiException(new Status(HuaweiIdAuthManager.NOT_SIGNED_IN, null)));
    }

    public Intent getSignInIntent() { return new Intent("com.huawei.hms.account.SIGN_IN"); }
}
