package com.vivo.unionsdk.open;

/**
 * Told the result of a signing payment.
 */
public interface SignPayResultCallback {
    void onSignPayResult(int code, String message);
}
