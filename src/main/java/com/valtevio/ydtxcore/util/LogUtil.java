/*
 * Logs info messages and throwables under one fixed tag.
 */
package com.valtevio.ydtxcore.util;

import android.util.Log;

/**
 * The core library's log.
 */
public class LogUtil {

    private static final String TAG = "ydtxcore";

    public static void info(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(Throwable e) {
        Log.w(TAG, e);
    }
}
