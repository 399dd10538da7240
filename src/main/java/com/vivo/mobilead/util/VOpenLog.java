package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The log of the SDK's open (media facing) layer: the same switch as VADLog, its own prefix.
 */
public class VOpenLog {

    private static final String PREFIX = "VivoOpen.";

    public static void d(String tag, String msg) {
        VADLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        VADLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }
}
