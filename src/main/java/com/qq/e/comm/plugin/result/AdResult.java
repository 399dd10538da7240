package com.qq.e.comm.plugin.result;

/**
 * Why an ad load failed: a message and the error code the reports and callbacks carry.
 */
public class AdResult {
    private final String message;
    private final int code;

    public AdResult(String message, int code) {
        this.message = message;
        this.code = code;
    }

    /** A failure thrown as cause: its message is the result's. */
    public AdResult(Throwable cause, int code) {
        this(cause == null ? null : cause.getMessage(), code);
    }

    public AdResult(String message, Throwable cause, int code) {
        this(message, code);
    }

    public int getCode() {
        return code;
    }
}
