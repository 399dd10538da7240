package com.ss.android.socialbase.downloader.schedule;

import android.os.Handler;
import android.os.HandlerThread;

/** A named worker thread with a handler: runnables posted to it run in order on that thread. */
public class TaskExecutor {
    private final HandlerThread thread;
    private Handler handler;

    public TaskExecutor(String name) {
        this.thread = new HandlerThread(name);
    }

    public synchronized void start() {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized void quit() {
        thread.quitSafely();
    }

    public synchronized boolean post(Runnable runnable) {
        return handler != null && handler.post(runnable);
    }

    public synchronized boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler != null && handler.postDelayed(runnable, delayMillis);
    }
}
