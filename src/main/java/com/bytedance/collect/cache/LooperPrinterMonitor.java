/*
 * Lazily starts one background looper thread and posts delayed or repeating tasks to it through a
 * single Handler, so all tasks run one at a time on that thread.
 */
package com.bytedance.collect.cache;

import android.os.Handler;
import android.os.HandlerThread;

/** A background thread that runs the crash monitor's delayed and repeated checks. */
public class LooperPrinterMonitor {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built monitor.
     */
    private static volatile LooperPrinterMonitor instance;

    private final Handler handler;

    private LooperPrinterMonitor() {
        HandlerThread thread = new HandlerThread("anr-monitor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static LooperPrinterMonitor getInstance() {
        if (instance == null) {
            synchronized (LooperPrinterMonitor.class) {
                if (instance == null) {
                    instance = new LooperPrinterMonitor();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public void schedule(long delayMs, Runnable task) {
        handler.postDelayed(task, delayMs);
    }

    /** Runs the task after delayMs, then every periodMs, {@code times} times in all. */
    public void scheduleRepeat(long delayMs, final Runnable task, final int times, final long periodMs) {
        if (times <= 0) {
            return;
        }
        handler.postDelayed(new Runnable() {
            private int left = times;

            @Override
            public void run() {
                task.run();
                // With times 3 the task runs at delayMs, delayMs+periodMs and delayMs+2*periodMs;
                // the counter lives in the anonymous runnable, so each call keeps its own count.
                if (--left > 0) {
                    handler.postDelayed(this, periodMs);
                }
            }
        }, delayMs);
    }
}
