package com.zk.adengine.lk_animation;

import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the engine's animations. The AnimationManager ticks every running animation with the
 * clock; seek turns the time since start into a position inside the animation's duration (the
 * animation loops) and hands it to update.
 */
public abstract class Animation {
    private long startTime;
    private long pausedAt;
    private boolean running;
    private boolean paused;

    public abstract long getDuration();

    public abstract boolean parse(XmlPullParser parser);

    /** Applies the animation at the given time inside its duration. */
    public void update(long time) {
    }

    /** Moves the animation to the given time since start; looping past the duration. */
    public void seek(long time) {
        long duration = getDuration();
        update(duration > 0 ? time % (duration + 1) : time);
    }

    /** Called by the AnimationManager on each tick. */
    public void tick(long now) {
        if (running && !paused) {
            seek(now - startTime);
        }
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        paused = false;
    }

    public void play() {
        start();
    }

    public void stop() {
        running = false;
    }

    public void reset() {
        startTime = SystemClock.uptimeMillis();
        pausedAt = startTime;
        seek(0);
    }

    public void pause() {
        if (running && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            startTime += SystemClock.uptimeMillis() - pausedAt;
        }
    }
}
