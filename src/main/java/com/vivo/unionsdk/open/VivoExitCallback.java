/*
 * Callback told whether the user confirmed or cancelled exiting.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();
    void onExitConfirm();
}
