package com.bytedance.sdk.component.panglearmor.apk.signing.model;

/** The archive has no usable ZIP end record or signing block. */
public class SigningBlockException extends Exception {
    public SigningBlockException(String message) {
        super(message);
    }
}
