/*
 * Handles a failed shortcut data request on the UI thread. It logs the response details and tells
 * the SDK manager that loading failed for the listener's context, then passes status -6 to the
 * callback when one exists.
 */
package com.vivo.unionsdk.auth;

import com.common.decrypt_string;
import com.vivo.unionsdk.net.ResponseInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class FailedLoadTask extends SafetyTask {
    final ShortcutLoadListener listener;
    final ResponseInfo response;

    FailedLoadTask(ShortcutLoadListener listener, ResponseInfo response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void doTask() {
        // The response's toString text is appended to the fixed message so the log shows what
        // failed.
        String tip = decrypt_string.decrypt(new int[]{24464, 247, 245, 228, 212, 233, 254, 241, 253, 249, 243, 195, 248, 255, 226, 228, 243, 229, 228, 227, 212, 241, 228, 241, 176, 226, 245, 225, 229, 245, 227, 228, 212, 241, 228, 241, 227, 176, 245, 226, 226, 255, 226, 176, 170 }) + response.toString();
        LOG.e(decrypt_string.decrypt(new int[]{39274, 63, 4, 3, 5, 4, 39, 11, 4, 11, 13, 15, 24 }) , tip);
        // This runs before the callback check, so the manager is notified even when no callback
        // was given.
        listener.sdkManager.notifyLoadFailed(listener.context);
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-6);
        }
    }
}
