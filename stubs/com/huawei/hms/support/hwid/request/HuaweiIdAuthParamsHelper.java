/* Stand-in for Huawei HMS HuaweiIdAuthParamsHelper: builds sign-in parameters from a default set. */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) { this.params = params; }

    public HuaweiIdAuthParams createParams() { return params; }
}
