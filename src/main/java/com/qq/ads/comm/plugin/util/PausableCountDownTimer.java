/*
 * Counts down on the main looper: resume turns the time left into an absolute end time, stopAt,
 * and the tick runnable reads the clock on each run, calls onTick with the time left and posts
 * itself again, until the time is up and onFinish runs. pause turns stopAt back into the time
 * left. The fields are read and written under the object's lock, but onTick and onFinish run
 * outside it. Task and Timer pass the callbacks on to a listener.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed: onTick every interval with the
 * time left, onFinish once the time is used up. Pausing keeps the time left; cancel ends it for
 * good.
 */
public abstract class PausableCountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Time left while not running; set to 0 when the count ends, which keeps resume from starting
     * it again.
     */
    private long remaining;
    /**
     * The elapsedRealtime at which the count ends; resume sets it from remaining.
     */
    private long stopAt;
    private boolean running;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left;
            synchronized (PausableCountDownTimer.this) {
                // A tick still queued after pause or cancel finds running false and stops here.
                if (!running) {
                    return;
                }
                left = stopAt - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    running = false;
                    remaining = 0;
                }
            }
            if (left <= 0) {
                onFinish();
                return;
            }
            onTick(left);
            // running is checked again because the listener may have paused or cancelled during
            // onTick; without this check the tick would post itself again.
            synchronized (PausableCountDownTimer.this) {
                if (running) {
                    // With an interval of 1000 and 300 ms left, the next run comes after 300 ms,
                    // at the end time, so onFinish is not late by a whole interval.
                    handler.postDelayed(this, Math.min(countDownInterval, left));
                }
            }
        }
    };

    public PausableCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.remaining = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts from the full time. */
    public synchronized void start() {
        cancelled = false;
        remaining = millisInFuture;
        // running is cleared so that resume does not return early on a timer that is already
        // running.
        running = false;
        resume();
    }

    public synchronized void pause() {
        if (!running) {
            return;
        }
        running = false;
        // Clamped at 0 when the end time has passed before a tick saw it.
        remaining = Math.max(0, stopAt - SystemClock.elapsedRealtime());
        handler.removeCallbacks(tick);
    }

    /** Goes on with the time left; nothing after cancel or once finished. */
    public synchronized void resume() {
        if (running || cancelled || remaining <= 0) {
            return;
        }
        running = true;
        // With 4000 ms left, stopAt is now plus 4000, and the first tick runs at once with about
        // 4000 left.
        stopAt = SystemClock.elapsedRealtime() + remaining;
        handler.post(tick);
    }

    public synchronized void cancel() {
        cancelled = true;
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Hears a Task's ticks and its end. */
    public interface Listener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /** Hears a Timer's ticks. */
    public interface TickListener {
        void onTick(long millisUntilFinished);
    }

    /** A countdown that tells a Listener. */
    public static class Task extends PausableCountDownTimer {
        private volatile Listener listener;

        public Task(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The volatile listener is read once into a local, so a null set from another thread
            // between the check and the call cannot be hit.
            Listener l = listener;
            if (l != null) {
                l.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            Listener l = listener;
            if (l != null) {
                l.onFinish();
            }
        }
    }

    /** A countdown that only tells its ticks. */
    public static class Timer extends PausableCountDownTimer {
        private volatile TickListener listener;

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setListener(TickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            TickListener l = listener;
            if (l != null) {
                l.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
