package com.ralnevan.insight.task;

import android.os.Handler;

/**
 * A task run on a handler: start() runs it now and again every interval until it stops
 * rescheduling (a subclass calls stop()). applyValue keeps the value a run falls back to.
 */
public abstract class PeriodicTask implements Runnable {
    private final Handler handler;
    private final long interval;
    private volatile String value;
    private volatile boolean stopped;

    protected PeriodicTask(Handler handler, long interval) {
        this.handler = handler;
        this.interval = interval;
    }

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            PeriodicTask.this.run();
            if (!stopped && interval > 0) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public final void start() {
        stopped = false;
        handler.post(loop);
    }

    public final void stop() {
        stopped = true;
        handler.removeCallbacks(loop);
    }

    protected final void applyValue(String v) {
        value = v;
    }

    protected final String getValue() {
        return value;
    }

    protected String getDefaultValue() {
        return "";
    }
}
