package com.ss.android.downloadlib.util;

import com.ss.android.socialbase.downloader.log.Logger2;

/**
 * Debug lines of the ad download layer, written through the downloader's log.
 */
public class DebugLogger {

    public static void log(String msg) {
        Logger2.debugDefault(msg);
    }

    public static void log(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable throwable) {
        if (throwable == null) {
            Logger2.debug(tag, msg);
        } else {
            Logger2.debugWithThrowable(tag, msg, throwable);
        }
    }
}
