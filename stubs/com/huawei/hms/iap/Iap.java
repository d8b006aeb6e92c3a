/* Stand-in for Huawei HMS Iap: hands out IAP clients, which share the device's purchase store. */
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) { return new IapClient(); }
}
