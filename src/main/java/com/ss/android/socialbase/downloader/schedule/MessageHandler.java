/*
 * Sends every message that arrives on the given looper's thread to a single callback, so a class
 * can handle messages without subclassing Handler.
 */
package com.ss.android.socialbase.downloader.schedule;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A Handler that passes every message to its callback. */
public class MessageHandler extends Handler {
    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    private final MessageCallback callback;

    public MessageHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null callback is allowed, and its messages are then dropped without error.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
