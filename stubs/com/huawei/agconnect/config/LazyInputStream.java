/* Stand-in for Huawei AGConnect's LazyInputStream: a stream the config opens on demand. */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    public LazyInputStream(Context context) { }

    public abstract InputStream get(Context context);
}
