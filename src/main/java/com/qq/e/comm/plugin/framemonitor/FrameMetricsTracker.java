/*
 * Measures frames through the window's frame-metrics listener, with callbacks delivered through a
 * main-looper handler. start sets the base class flag and attaches the listener, and the base
 * class pause handling calls stopMonitoring to detach it. Except for a frame flagged as the first
 * draw, each reported frame's total duration is divided by the frame interval and passed to
 * recordFrame.
 */
package com.qq.e.comm.plugin.framemonitor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.FrameMetrics;
import android.view.Window;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

class FrameMetricsTracker extends AbstractFrameTracker implements Window.OnFrameMetricsAvailableListener {
    private static final String TAG = "d";

    @Override
    String getTag() {
        return TAG;
    }

    public FrameMetricsTracker(Activity activity, long frameIntervalNanos) {
        super(activity, frameIntervalNanos);
    }

    /**
     * Built on the main looper, so listener callbacks and the counter updates they make run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void start() {
        super.start();
        activity.getWindow().addOnFrameMetricsAvailableListener(this, handler);
    }

    @Override
    protected void stopMonitoring() {
        try {
            // Removing a listener that is not attached, such as on a pause before any start,
            // throws IllegalArgumentException; that case is logged as a warning.
            activity.getWindow().removeOnFrameMetricsAvailableListener(this);
        } catch (IllegalArgumentException ignored) {
            String msg = decrypt_string.decrypt(
                    new int[] { 24531, 161, 182, 190, 188, 165, 182, 156, 189, 149, 161, 178, 190, 182, 158, 182, 167, 161, 186, 176, 160, 146, 165, 178, 186,
                            191, 178, 177, 191, 182, 159, 186, 160, 167, 182, 189, 182, 161, 243, 181, 178, 186, 191 });
            Logger.logWarning(getTag(), msg);
        }
    }

    @Override
    public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCount) {
        // Works on a copy of the delivered metrics, because the platform may reuse the passed
        // instance once the callback returns.
        FrameMetrics metrics = new FrameMetrics(frameMetrics);
        // The first frame drawn by the window is skipped, so initial rendering is not counted in
        // the histogram.
        boolean flag = metrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1;
        if (flag) {
            String msg = decrypt_string.decrypt(new int[] { 38543, 224, 225, 201, 253, 238, 226, 234, 194, 234, 251, 253, 230, 236, 252, 206, 249, 238, 230,
                    227, 238, 237, 227, 234, 163, 175, 230, 232, 225, 224, 253, 234, 175, 233, 230, 253, 252, 251, 201, 253, 238, 226, 234 });
            Logger.logMessage(TAG, msg);
            return;
        }
        // Example: at a 16,666,666 ns interval, a 50 ms frame gives a ratio of about 3.0, which
        // truncates to 3 and counts as medium.
        float totalRatio = (float) metrics.getMetric(FrameMetrics.TOTAL_DURATION) / (float) frameIntervalNanos;
        int frames = (int) totalRatio;
        recordFrame(frames);
    }
}
