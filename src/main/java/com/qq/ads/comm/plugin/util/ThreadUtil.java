package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread (through one main-looper handler, so a posted or delayed task
 * can be cancelled again) or in the background on ThreadPools.ioExecutor.
 */
public class ThreadUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void runOnMain(Runnable task) {
        runOnUiThread(task);
    }

    /**
     * Takes a posted or delayed task back off the main queue; null is ignored.
     */
    public static void cancel(Runnable task) {
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
    }

    public static void remove(Runnable task) {
        cancel(task);
    }

    public static void removeCallbacks(Runnable task) {
        cancel(task);
    }

    public static void execute(Runnable task) {
        ThreadPools.ioExecutor.execute(task);
    }

    public static void runAsync(Runnable task) {
        ThreadPools.ioExecutor.execute(task);
    }
}
