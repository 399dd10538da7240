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

    public int getCode() {
        return code;
    }
}
