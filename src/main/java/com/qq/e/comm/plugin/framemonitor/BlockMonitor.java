package com.qq.e.comm.plugin.framemonitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Watches the main looper for blocked messages: a message still being dispatched after the block
 * threshold (ms) gets the main thread's stack reported once; with sampling on, the stack is
 * reported again every sampling interval (ms) while the message stays blocked.
 */
class BlockMonitor implements MainLooperMonitor.MessageListener {
    private final StackTraceReporter reporter = new StackTraceReporter();
    private int blockThresholdMs;
    private int sampleIntervalMs;
    private boolean samplingEnabled;
    private HandlerThread watchThread;
    private Handler watchHandler;
    private volatile int dispatchId;

    BlockMonitor setThresholds(int blockThresholdMs, int sampleIntervalMs) {
        this.blockThresholdMs = blockThresholdMs;
        this.sampleIntervalMs = sampleIntervalMs;
        return this;
    }

    BlockMonitor setSamplingEnabled(boolean enabled) {
        this.samplingEnabled = enabled;
        return this;
    }

    synchronized void start() {
        if (watchThread != null) {
            return;
        }
        watchThread = new HandlerThread(BlockMonitor.class.getSimpleName());
        watchThread.start();
        watchHandler = new Handler(watchThread.getLooper());
        MainLooperMonitor.getInstance(Looper.getMainLooper()).addListener(this);
    }

    synchronized void stop() {
        if (watchThread == null) {
            return;
        }
        MainLooperMonitor.getInstance(Looper.getMainLooper()).removeListener(this);
        watchHandler.removeCallbacksAndMessages(null);
        watchThread.quit();
        watchThread = null;
        watchHandler = null;
    }

    @Override
    public void onDispatchStart() {
        Handler handler = watchHandler;
        if (handler == null) {
            return;
        }
        final int id = ++dispatchId;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The message ended (or a later one started): nothing is blocked.
                if (id != dispatchId) {
                    return;
                }
                reporter.reportThread(Looper.getMainLooper().getThread());
                Handler h = watchHandler;
                if (samplingEnabled && sampleIntervalMs > 0 && h != null) {
                    h.postDelayed(this, sampleIntervalMs);
                }
            }
        }, blockThresholdMs);
    }

    @Override
    public void onDispatchEnd() {
        dispatchId++;
        Handler handler = watchHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
