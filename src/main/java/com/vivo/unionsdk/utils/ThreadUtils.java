/*
 * Gives the SDK two places to run code: the main thread, through one Handler bound to the main
 * looper, and a shared pool of worker threads. Delayed posts and their removal go through that
 * same Handler, so removeFromUiThread cancels only a Runnable this class posted that has not run
 * yet.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The main-thread handler and the SDK's worker pool.
 */
public class ThreadUtils {

    /**
     * Names pool threads unionsdk-1, unionsdk-2 and so on; the atomic counter keeps names distinct
     * when threads are created concurrently.
     */
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "unionsdk-" + count.getAndIncrement());
        }
    };

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    /**
     * The queue is unbounded, so the pool never grows past its two core threads, and extra tasks
     * wait in the queue.
     */
    private static final ExecutorService sWorker = new ThreadPoolExecutor(2, 4, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), sThreadFactory);

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sUiHandler.post(runnable);
        }
    }

    public static void runOnUiThread(long delayMillis, Runnable runnable) {
        sUiHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeFromUiThread(Runnable runnable) {
        sUiHandler.removeCallbacks(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        sWorker.execute(runnable);
    }
}
