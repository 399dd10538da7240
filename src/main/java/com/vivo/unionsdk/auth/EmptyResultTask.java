/*
 * Tells the caller, on the UI thread, that loaded shortcut data had no usable items left after
 * filtering. It logs an error, then passes status -8 to the callback when one was supplied.
 */
package com.vivo.unionsdk.auth;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class EmptyResultTask extends SafetyTask {
    final ShortcutLoadListener listener;

    EmptyResultTask(ShortcutLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void doTask() {
        LOG.e(decrypt_string.decrypt(new int[]{6641, 164, 159, 152, 158, 159, 188, 144, 159, 144, 150, 148, 131 }) , decrypt_string.decrypt(new int[]{21920, 199, 197, 212, 228, 217, 206, 193, 205, 201, 195, 243, 200, 207, 210, 212, 195, 213, 212, 211, 228, 193, 212, 193, 128, 210, 197, 209, 213, 197, 211, 212, 228, 193, 212, 193, 211, 128, 197, 205, 208, 212, 217, 154, 128, 201, 206, 214, 193, 204, 201, 196 }));
        // With no callback, only the log entry is written and the caller gets no status.
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-8);
        }
    }

}
