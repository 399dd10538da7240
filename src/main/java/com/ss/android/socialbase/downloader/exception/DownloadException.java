package com.ss.android.socialbase.downloader.exception;

/** A download error that also carries the HTTP status code of the response that caused it. */
public class DownloadException extends BaseException {
    private final int responseCode;

    public DownloadException(int errorCode, int responseCode, String errorMessage) {
        super(errorCode, errorMessage);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
