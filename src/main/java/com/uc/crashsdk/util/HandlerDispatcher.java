/*
 * Lazily creates and caches three handlers by index. Slots 0 and 1 get their own started
 * HandlerThread, and slot 2 uses the main looper. Posting, cancelling and pending checks all go
 * through that cache.
 */
package com.uc.crashsdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** Posts the SDK's tasks: 0 and 1 to its two work threads, 2 to the main thread. */
public final class HandlerDispatcher {
    private static final Handler[] HANDLERS = new Handler[3];

    private HandlerDispatcher() {
    }

    /**
     * Synchronized so that concurrent first calls create only one thread per slot. Any index
     * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    private static synchronized Handler handler(int which) {
        if (HANDLERS[which] == null) {
            if (which == 2) {
                HANDLERS[which] = new Handler(Looper.getMainLooper());
            } else {
                // The threads are named CrashSDK-0 and CrashSDK-1, and nothing here quits them.
                HandlerThread thread = new HandlerThread("CrashSDK-" + which);
                thread.start();
                HANDLERS[which] = new Handler(thread.getLooper());
            }
        }
        return HANDLERS[which];
    }

    public static boolean post(int which, Runnable task) {
        return handler(which).post(task);
    }

    public static boolean postDelayed(int which, Runnable task, long delayMillis) {
        return handler(which).postDelayed(task, delayMillis);
    }

    /**
     * Only handlers that already exist are searched, so cancelling or checking never starts a
     * thread.
     */
    public static synchronized void cancel(Runnable task) {
        for (Handler handler : HANDLERS) {
            if (handler != null) {
                handler.removeCallbacks(task);
            }
        }
    }

    public static synchronized boolean isPending(Runnable task) {
        for (Handler handler : HANDLERS) {
            // Handler.hasCallbacks exists only from API level 29.
            if (handler != null && handler.hasCallbacks(task)) {
                return true;
            }
        }
        return false;
    }
}
