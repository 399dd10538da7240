package com.zk.adengine.lk_sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Snaps a dragged unlock handle back: the distance left runs from length down to 0 with a start
 * speed and an acceleration (pixels per second, per second squared); each frame reports it.
 */
public class FlingAnimation {
    private static final long FRAME_MS = 16;

    public interface GestureListener {
        void onDragProgress(float progress);

        void onFinished();
    }

    /**
     * @param speed   start speed in pixels per second
     * @param accel   acceleration in pixels per second squared
     * @param length  the distance to run back
     * @param points  optional stops (distances from the end) where the handle halts
     */
    public void start(final float speed, final float accel, final float length, final GestureListener listener, final float[] points) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final long startTime = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float t = (SystemClock.uptimeMillis() - startTime) / 1000f;
                float progress = length - (speed * t + accel * t * t / 2);
                float stop = 0;
                if (points != null) {
                    for (float p : points) {
                        if (p < length && p > stop && p >= progress) stop = p;
                    }
                }
                if (progress <= stop) {
                    listener.onDragProgress(stop);
                    listener.onFinished();
                    return;
                }
                listener.onDragProgress(progress);
                handler.postDelayed(this, FRAME_MS);
            }
        });
    }
}
