package com.vivo.unionsdk.open;

/**
 * Told whether game vibration is on.
 */
public interface VibrateStatusCallback {
    void onReceivedVibrateStatus(int status);
}
