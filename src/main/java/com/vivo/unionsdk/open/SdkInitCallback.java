/*
 * Callback with a single notice that SDK initialisation finished.
 */
package com.vivo.unionsdk.open;

public interface SdkInitCallback {
    void onInitFinished();
}
