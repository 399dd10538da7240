package com.ss.android.downloadlib.util;

/**
 * Logger of the ad download steps: a line is the tag, an optional step key and the message,
 * written through the downloader's log.
 */
public class AdDownloadLogger {
    private static final AdDownloadLogger INSTANCE = new AdDownloadLogger();

    public static AdDownloadLogger getInstance() {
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
