/*
 * Stand-in for the Egret native engine, which is not rebuilt here: no page is loaded or rendered.
 * It gives a root FrameLayout and the config fields, keeps the registered external interfaces,
 * reports "@onState" {"state":"running"} on the main looper after initialize as the engine does
 * when the page starts, keeps each message sent to the page ("name: message") in pageMessages,
 * and lets a driver call a registered interface as the page's script would (callFromPage).
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();
    public final List<String> pageMessages = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout rootLayout;
    private String url;

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** A message from the native side to the page. */
    public void callExternalInterface(String name, String message) {
        pageMessages.add(name + ": " + message);
    }

    public boolean initialize(String url) {
        this.url = url;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callFromPage("@onState", "{\"state\":\"running\"}");
            }
        });
        return true;
    }

    public String getUrl() {
        return url;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    /** The page's script calling a registered interface; false when none is registered. */
    public boolean callFromPage(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }
}
