package com.tencent.mm.opensdk.utils;

/**
 * Stand-in for the WeChat open SDK's log helper (outside code, not in the tree): hands each
 * line on to android.util.Log.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
