/*
 * Lazily creates one Handler on the main looper and returns that same instance from all three
 * getters, so work posted from any thread runs on the main thread.
 */
package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;

/** The one handler of the main thread the SDK posts to. */
public class MainHandler {
    private static volatile Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (MainHandler.class) {
                // The second check keeps two threads that both passed the first one from each
                // creating a handler.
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
