package com.bytedance.u.f.anrtask;

import android.os.Handler;

/** A check that first runs startOffset ms after start and then again every period ms when it reschedules. */
public abstract class AnrTask implements Runnable {
    private final Handler handler;
    private final long startOffset;
    private final long period;

    AnrTask(Handler handler, long startOffset, long period) {
        this.handler = handler;
        this.startOffset = startOffset;
        this.period = period;
    }

    public Handler getHandler() {
        return handler;
    }

    public void start() {
        if (handler != null) {
            handler.postDelayed(this, startOffset);
        }
    }

    void schedule(Handler h) {
        if (h != null) {
            h.postDelayed(this, period);
        }
    }
}
