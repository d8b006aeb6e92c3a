/* Stand-in for Huawei HMS HuaweiIdAuthParams: sign-in parameters (one set, for games). */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
