/*
 * Callback interface through which a dynamic shortcuts status code is reported.
 */
package com.vivo.unionsdk.open;

public interface DynamicShortcutsCallback {
    void onDynamicShortcutsStatus(int status);
}
