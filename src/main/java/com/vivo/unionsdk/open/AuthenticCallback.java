package com.vivo.unionsdk.open;

/**
 * Told whether the authentication (verify steps) passed.
 */
public interface AuthenticCallback {
    void verifyOk();

    void verifyFailed(int code);
}
