package com.vivo.mobilead.dialog;

import android.content.DialogInterface;

import com.vivo.mobilead.util.VADLog;

import java.lang.ref.WeakReference;

/**
 * Holds the show listener only weakly, like DismissListenerWrapper; after collection, show events
 * are dropped, and what the listener throws is logged.
 */
public class ShowListenerWrapper<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    protected WeakReference<T> listenerRef;

    public ShowListenerWrapper(T listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        try {
            T listener = this.listenerRef.get();
            if (listener != null) {
                listener.onShow(dialog);
            }
        } catch (Throwable throwable) {
            VADLog.e("ShowListenerWrapper", "onShow error: " + throwable.getMessage());
        }
    }
}
