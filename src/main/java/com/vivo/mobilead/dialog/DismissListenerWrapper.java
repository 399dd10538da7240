/*
 * Forwards a dialog's dismiss callback to a listener held only through a weak reference. The
 * wrapper therefore does not keep the listener alive. Once the listener has been collected,
 * dismiss events are dropped, and any throwable the listener raises is logged instead of
 * propagated.
 */
package com.vivo.mobilead.dialog;

import android.content.DialogInterface;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

import java.lang.ref.WeakReference;

public class DismissListenerWrapper<T extends DialogInterface.OnDismissListener>
        implements DialogInterface.OnDismissListener {
    /**
     * A collected listener makes get return null, and then onDismiss forwards nothing.
     */
    protected WeakReference<T> listenerRef;

    public DismissListenerWrapper(T listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            T listener = this.listenerRef.get();
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        } catch (Throwable throwable) {
            // Only the throwable's message is logged; the stack trace is not.
            VADLog.e(decrypt_string.decrypt(new int[]{28917, 162, 144, 148, 158, 186, 155, 177, 156, 134, 152, 156, 134, 134, 185, 156, 134, 129, 144, 155, 144, 135}), decrypt_string.decrypt(new int[]{15688, 39, 38, 12, 33, 59, 37, 33, 59, 59, 104, 45, 58, 58, 39, 58, 114}) + throwable.getMessage());
        }
    }
}
