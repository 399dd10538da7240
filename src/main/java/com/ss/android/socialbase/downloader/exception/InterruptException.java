package com.ss.android.socialbase.downloader.exception;

/** The download was stopped (paused or canceled) while it ran. */
public class InterruptException extends BaseException {
    public InterruptException() {
        super(1047, "download interrupted");
    }
}
