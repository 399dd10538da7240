package com.ss.android.downloadlib.util;

/**
 * Logger of the ad download steps: a line is the tag, an optional step key and the message,
 * written through the downloader's log.
 */
public class Logger2 {
    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        com.ss.android.socialbase.downloader.log.Logger.debug(tag, msg);
    }

    public void d(String tag, String key, String msg) {
        com.ss.android.socialbase.downloader.log.Logger.debug(tag, key + ": " + msg);
    }

    public void e(String tag, String key, String msg) {
        com.ss.android.socialbase.downloader.log.Logger.error(tag, key + ": " + msg);
    }
}
