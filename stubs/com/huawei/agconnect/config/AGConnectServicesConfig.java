/* Stand-in for Huawei AGConnect's services config: overlayWith reads the stream as JSON and logs it (tag "AGConnect"). */
package com.huawei.agconnect.config;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONObject;

public class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) { this.context = context; }

    public static AGConnectServicesConfig fromContext(Context context) { return new AGConnectServicesConfig(context); }

    public void overlayWith(LazyInputStream input) {
        try (InputStream in = input.get(context)) {
            Log.i("AGConnect", "config read: " + new JSONObject(new String(in.readAllBytes(), "UTF-8")));
        } catch (Exception e) {
            Log.e("AGConnect", "config not read: " + e);
        }
    }
}
