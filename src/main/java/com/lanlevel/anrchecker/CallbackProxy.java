package com.lanlevel.anrchecker;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls an ICallback from the checker's thread the way its mode says. SaveThread: on the thread
 * that made the proxy, when that thread has a Looper; else on the calling thread.
 */
public class CallbackProxy {

    public enum HandlerMode {
        SaveThread
    }

    private final ICallback callback;
    private final Handler handler;

    public CallbackProxy(ICallback callback, HandlerMode mode) {
        this.callback = callback;
        Looper looper = Looper.myLooper();
        this.handler = looper == null ? null : new Handler(looper);
    }

    public void OnCallback(final String stackTrace) {
        if (handler == null || handler.getLooper() == Looper.myLooper()) {
            callback.OnCallback(stackTrace);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.OnCallback(stackTrace);
            }
        });
    }
}
