package com.bytedance.adsdk.ugeno.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler that holds its callback weakly, so a pending message does not keep a widget alive;
 * messages for a callback that is gone are dropped.
 */
public class WeakHandler extends Handler {
    private final WeakReference<MessageCallback> callback;

    public WeakHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback target = callback.get();
        if (target != null && msg != null) {
            target.handleMessage(msg);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
