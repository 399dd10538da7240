package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's main-thread handler and its one worker thread.
 */
public class HandlerUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile Handler worker;

    private static Handler worker() {
        if (worker == null) {
            synchronized (HandlerUtils.class) {
                if (worker == null) {
                    HandlerThread thread = new HandlerThread("vivo-ad-worker");
                    thread.start();
                    worker = new Handler(thread.getLooper());
                }
            }
        }
        return worker;
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
        if (worker != null) {
            worker.removeCallbacks(runnable);
        }
    }

    public static void runOnWorker(Runnable runnable) {
        worker().post(runnable);
    }

    /** Runs the task on the worker thread after the delay. */
    public static void scheduleDelayed(Runnable runnable, long delayMillis) {
        worker().postDelayed(runnable, delayMillis);
    }
}
