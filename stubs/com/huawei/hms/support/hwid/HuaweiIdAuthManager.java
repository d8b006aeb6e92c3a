/* Stand-in for Huawei HMS HuaweiIdAuthManager: the HUAWEI ID signed in on the device (null until a sign-in result came back). */
package com.huawei.hms.support.hwid;

import android.app.Activity;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    /** The stand-in's status code for "no HUAWEI ID signed in". */
    public static final int NOT_SIGNED_IN = 2002;
    public static AuthHuaweiId signedIn;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) { return new HuaweiIdAuthService(); }
}
