package com.ss.android.socialbase.downloader.exception;

/** The download may only run on Wi-Fi and the device left it. */
public class WifiOnlyException extends BaseException {
    public WifiOnlyException() {
        super(1013, "download only on wifi");
    }
}
