package com.ss.android.socialbase.downloader.exception;

/** The bytes written do not add up to what the download expects. */
public class ByteInvalidException extends BaseException {
    public ByteInvalidException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
