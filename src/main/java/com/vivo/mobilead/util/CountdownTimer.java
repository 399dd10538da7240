package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown on the main thread that can be paused: start runs it (or resumes it where pause left
 * it), ticks come every interval with the time left, and onFinish comes once when no time is left.
 * cancel stops it for good.
 */
public class CountdownTimer {

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long intervalMillis;
    private final TickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remainingMillis;
    private long endTime;
    private boolean running;
    private boolean finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                finished = true;
                remainingMillis = 0;
                listener.onFinish();
                return;
            }
            listener.onTick(left);
            handler.postDelayed(this, Math.min(intervalMillis, left));
        }
    };

    public CountdownTimer(long millisInFuture, long intervalMillis, TickListener listener) {
        this.remainingMillis = millisInFuture;
        this.intervalMillis = intervalMillis;
        this.listener = listener;
    }

    /** Runs the countdown from the time left; does nothing while running or once finished. */
    public synchronized void start() {
        if (running || finished) {
            return;
        }
        running = true;
        endTime = SystemClock.elapsedRealtime() + remainingMillis;
        handler.post(tick);
    }

    /** Stops the ticks and keeps the time left for the next start. */
    public synchronized void pause() {
        if (!running) {
            return;
        }
        running = false;
        remainingMillis = Math.max(0, endTime - SystemClock.elapsedRealtime());
        handler.removeCallbacks(tick);
    }

    /** Stops the countdown for good without calling onFinish. */
    public synchronized void cancel() {
        running = false;
        finished = true;
        handler.removeCallbacks(tick);
    }
}
