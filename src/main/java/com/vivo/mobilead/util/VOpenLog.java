package com.vivo.mobilead.util;

/**
 * The log of the SDK's open (media facing) layer: VADLog's.
 */
public class VOpenLog {

    public static void d(String tag, String msg) {
        VADLog.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        VADLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        VADLog.e(tag, msg);
    }
}
