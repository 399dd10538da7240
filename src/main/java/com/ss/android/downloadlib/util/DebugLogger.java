package com.ss.android.downloadlib.util;

import com.ss.android.socialbase.downloader.log.Logger;

/**
 * Debug lines of the ad download layer, written through the downloader's log.
 */
public class DebugLogger {

    public static void log(String msg) {
        Logger.debugDefault(msg);
    }

    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable throwable) {
        if (throwable == null) {
            Logger.debug(tag, msg);
        } else {
            Logger.debugWithThrowable(tag, msg, throwable);
        }
    }
}
