package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The ad SDK's log. Every tag gets the SDK prefix; debug and info lines are written only while
 * debug logging is on (VAdConfig's debug flag turns it on at init), warnings and errors always.
 */
public class VADLog {

    private static final String PREFIX = "VivoAd.";

    private static volatile boolean debug = false;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.d(PREFIX + tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(PREFIX + tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }

    public static void print(Throwable tr) {
        Log.w(PREFIX + "print", String.valueOf(tr), tr);
    }

    public static void print(String tag, Throwable tr) {
        Log.w(PREFIX + tag, String.valueOf(tr), tr);
    }
}
