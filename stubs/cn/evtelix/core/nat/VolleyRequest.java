/*
 * Stand-in for the maker's core SDK (cn.evtelix.core): a real JSON POST over HttpURLConnection
 * off the main thread, answered on the main looper. A failed request answers code -1.
 */
package cn.evtelix.core.nat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.evtelix.core.entity.ResultInfo;
import cn.evtelix.core.inter.IRequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Ignores the context argument. An HTTP error status of 400 or above, an answer that is not JSON,
 * or an answer without an integer "code" all end in the catch, which answers -1.
 */
public class VolleyRequest {

    public static void post(Context context, final String url, final JSONObject body, final IRequestCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResultInfo result = new ResultInfo();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        in.transferTo(buf);
                    }
                    JSONObject json = new JSONObject(buf.toString("UTF-8"));
                    result.code = json.getInt("code");
                    result.msg = json.optString("msg");
                    Object data = json.opt("data");
                    result.data = data == null || data == JSONObject.NULL ? null : data.toString();
                } catch (Exception e) {
                    result.code = -1;
                    result.msg = "network error: " + e.getMessage();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        }).start();
    }
}
