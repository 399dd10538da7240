package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's handler on the main thread, made on first use.
 */
public final class MainHandler {
    private static volatile Handler handler;

    private MainHandler() {
    }

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (MainHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    public static Handler get() {
        return getHandler();
    }

    public static Handler getInstance() {
        return getHandler();
    }
}
