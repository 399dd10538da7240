/*
 * Keeps the page's animations and drives them from a self-reposting Runnable; resume shifts each
 * animation's clock past the pause and starts the loop, pause stops it, clear pauses then drops
 * them all.
 */
package com.zk.adengine.lk_animation;

import android.os.Handler;
import android.os.SystemClock;

import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ticks the page's animations on the engine's main handler every engine.tickInterval ms while
 * the page is resumed.
 */
public class AnimationManager {
    private final LockScreenEngine engine;
    private final CopyOnWriteArrayList<Animation> animations = new CopyOnWriteArrayList<>();
    private boolean running;
    /**
     * Stops once running is false; tickInterval is read on every repost, so a change applies from
     * the next tick.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            tick(SystemClock.uptimeMillis());
            handler().postDelayed(this, engine.tickInterval);
        }
    };

    public AnimationManager(LockScreenEngine engine) {
        this.engine = engine;
    }

    private Handler handler() {
        return engine.mainHandler;
    }

    public void add(Animation animation) {
        animations.add(animation);
    }

    /** Advances every animation to the given clock time. */
    public void tick(long now) {
        for (Animation animation : animations) {
            animation.tick(now);
        }
    }

    public void pause() {
        running = false;
        // Without removing the queued post, a pause quickly followed by resume would leave it
        // pending and two ticker chains would run.
        if (handler() != null) handler().removeCallbacks(ticker);
        for (Animation animation : animations) {
            animation.pause();
        }
    }

    public void resume() {
        for (Animation animation : animations) {
            animation.resume();
        }
        // The flag keeps a repeated resume from starting a second chain; with no handler nothing
        // is posted and running stays false.
        if (!running && handler() != null) {
            running = true;
            handler().post(ticker);
        }
    }

    public void clear() {
        pause();
        animations.clear();
    }
}
