package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler that holds its callback weakly, so a pending message does not keep an activity or
 * view alive; once the callback is gone, messages are dropped.
 */
public class WeakHandler extends Handler {

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<HandlerCallback> callback;

    public WeakHandler(Looper looper, HandlerCallback callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    public WeakHandler(HandlerCallback callback) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback cb = callback.get();
        if (cb != null && msg != null) {
            cb.handleMessage(msg);
        }
    }
}
