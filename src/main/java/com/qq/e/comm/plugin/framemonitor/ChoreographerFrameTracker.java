package com.qq.e.comm.plugin.framemonitor;

import android.app.Activity;
import android.view.Choreographer;

/**
 * Counts frames through Choreographer callbacks, for the versions without the FrameMetrics API
 * (below 24): each frame's duration is the time since the previous frame callback.
 */
class ChoreographerFrameTracker extends AbstractFrameTracker implements Choreographer.FrameCallback {
    private static final String TAG = "c";
    private long lastFrameNanos;

    ChoreographerFrameTracker(Activity activity, long frameIntervalNanos) {
        super(activity, frameIntervalNanos);
    }

    @Override
    String getTag() {
        return TAG;
    }

    @Override
    public void start() {
        super.start();
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    protected void stopMonitoring() {
        Choreographer.getInstance().removeFrameCallback(this);
    }

    /** Truncates toward zero, as the FrameMetrics path does: 40 ms at 60 Hz counts 2 intervals. */
    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameNanos > 0 && frameIntervalNanos > 0) {
            recordFrame((int) ((frameTimeNanos - lastFrameNanos) / frameIntervalNanos));
        }
        lastFrameNanos = frameTimeNanos;
        if (started.get()) {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
