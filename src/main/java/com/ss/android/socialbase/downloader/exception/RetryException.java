package com.ss.android.socialbase.downloader.exception;

/** A failure after which the same request may be tried again. */
public class RetryException extends BaseException {
    public RetryException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
