package com.bytedance.sdk.component.image.core;

/** Why an image load failed: 1001 not an image, 1002 decode failed, 1004 network failed, or the HTTP status. */
public class LoadError {
    private final int code;
    private final String message;
    private final Throwable cause;

    public LoadError(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
