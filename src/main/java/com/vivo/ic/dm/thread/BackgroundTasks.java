/*
 * Runs tasks on one shared handler thread, created and started while the class initializes. Every
 * posting method queues work on a Handler bound to that thread's looper, or runs it directly in
 * one case.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.decrypt_string;

public class BackgroundTasks {

    private static HandlerThread backgroundThread =
            new BackgroundHandlerThread(decrypt_string.decrypt(new int[]{26426, 94, 85, 77, 84, 86, 85, 91, 94, 101,
                    77, 85, 72, 81, 95, 72, 101, 78, 82, 72, 95, 91, 94}));

    static {
        // Static initializers run in textual order, so the thread starts before getLooper is
        // called below. getLooper needs a started thread.
        backgroundThread.start();
    }

    private static Handler backgroundHandler = new Handler(backgroundThread.getLooper());

    /**
     * Replace any current pending task with same message.what
     */
    public static void postWhat(int what, Runnable runnable) {
        // Drops any queued message with the same what before sending, so only the newest task for
        // that key stays pending.
        backgroundHandler.removeMessages(what);
        Message msg = Message.obtain(backgroundHandler, runnable);
        msg.what = what;
        msg.sendToTarget();
    }

    public static void post(Runnable runnable) {
        postDelayedWithPriority(runnable, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long delay, int priority) {
        // This changes the priority of the whole shared thread, so it also affects every task
        // queued behind this one.
        backgroundThread.setPriority(priority);
        // Called from the background thread itself with no delay, the task runs at once and
        // synchronously.
        if (delay <= 0 && backgroundThread.getThreadId() == android.os.Process.myTid()) {
            runnable.run();
        } else {
            backgroundHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Only removes pending posts of this exact runnable; a run already in progress is not stopped.
     */
    public static void cancel(Runnable runnable) {
        backgroundHandler.removeCallbacks(runnable);
    }

    public interface ResultCallback {
        void onResult(Object data);
    }
}
