/*
 * Tells the caller, on the UI thread, that a successful load returned a null or empty list. It
 * logs an error and passes status -7 to the callback if one was supplied.
 */
package com.vivo.unionsdk.auth;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class NoDataTask extends SafetyTask {
    final ShortcutLoadListener listener;

    NoDataTask(ShortcutLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void doTask() {
        LOG.e(decrypt_string.decrypt(new int[]{16247, 34, 25, 30, 24, 25, 58, 22, 25, 22, 16, 18, 5 }), decrypt_string.decrypt(new int[]{5211, 60, 62, 47, 31, 34, 53, 58, 54, 50, 56, 8, 51, 52, 41, 47, 56, 46, 47, 40, 31, 58, 47, 58, 123, 41, 62, 42, 46, 62, 40, 47, 31, 58, 47, 58, 40, 123, 62, 54, 43, 47, 34 }));
        // A null callback means only the log entry is written.
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-7);
        }
    }

}
