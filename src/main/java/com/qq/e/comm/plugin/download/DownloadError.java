package com.qq.e.comm.plugin.download;

/**
 * Why a download failed: a code and a message, with the exception behind it if any. It is itself
 * an exception, so the failure handlers can log and report it as one.
 */
public class DownloadError extends Exception {
    private final int code;
    private final String message;
    private final Exception cause;

    public DownloadError(int code, String message) {
        this(code, message, null);
    }

    public DownloadError(int code, String message, Exception cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
