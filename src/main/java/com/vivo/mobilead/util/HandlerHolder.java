package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main thread for the SDK's callbacks to the media.
 */
public class HandlerHolder {

    private static final HandlerHolder INSTANCE = new HandlerHolder();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerHolder getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
