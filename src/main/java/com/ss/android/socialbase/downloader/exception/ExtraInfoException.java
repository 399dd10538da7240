package com.ss.android.socialbase.downloader.exception;

/** A download error with an extra text that the monitor reports in place of the message. */
public class ExtraInfoException extends BaseException {
    private final String extraInfo;

    public ExtraInfoException(int errorCode, String errorMessage, String extraInfo) {
        super(errorCode, errorMessage);
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
