package com.vivo.unionsdk.open;

/**
 * Told the real-name status after the user filled in the real-name form.
 */
public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
