package com.vivo.unionsdk.open;

/**
 * Told the result of a command sent to the union client.
 */
public interface VivoCallback {
    void onCallbackResult(String method, String code, String data);
}
