/*
 * Collects a histogram of frame durations for one activity. Subclasses supply the frame source,
 * and this base sorts each measured frame length into five buckets. On construction the tracker
 * registers for application-wide activity lifecycle callbacks, then filters them down to its own
 * activity. A resume starts tracking unless it is already running, a pause clears the started flag
 * and calls stopMonitoring, and a destroy unregisters the callbacks. The counters are plain fields
 * that getCounts copies into a new snapshot on each call.
 */
package com.qq.e.comm.plugin.framemonitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class AbstractFrameTracker implements FrameTracker, Application.ActivityLifecycleCallbacks {
    protected final Activity activity;
    /**
     * Set by start and cleared on pause; onActivityResumed checks it so that a resume while
     * tracking is already running does not start it a second time.
     */
    protected final AtomicBoolean started;
    /**
     * Length of one display frame in nanoseconds; subclasses divide measured durations by it to
     * get a whole number of frames for recordFrame.
     */
    protected final long frameIntervalNanos;
    protected int shortFrameCount;
    protected int mediumFrameCount;
    protected int longFrameCount;
    protected int veryLongFrameCount;
    protected int hugeFrameCount;

    public AbstractFrameTracker(Activity activity, long frameIntervalNanos) {
        this.activity = activity;
        this.frameIntervalNanos = frameIntervalNanos;
        started = new AtomicBoolean();
        // Registration happens here, so a tracker stays in the application's callback list until
        // stop or its activity's destroy removes it.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    abstract String getTag();

    @Override
    public void start() {
        started.set(true);
    }

    protected abstract void stopMonitoring();

    @Override
    public final void stop() {
        // Only unregisters the lifecycle callbacks; it neither clears started nor calls
        // stopMonitoring.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * Buckets: 0 to 2 frames are short, 3 to 8 medium, 9 to 23 long, 24 to 41 very long, and 42 or
     * more huge. For example, 10 frames increments longFrameCount, and a negative value falls into
     * short.
     */
    protected void recordFrame(int frames) {
        if (frames < 3) {
            shortFrameCount++;
        } else if (frames < 9) {
            mediumFrameCount++;
        } else if (frames < 24) {
            longFrameCount++;
        } else if (frames < 42) {
            veryLongFrameCount++;
        } else {
            hugeFrameCount++;
        }
    }

    @Override
    public FrameTracker.FrameCounts getCounts() {
        // Copies the current counter values, so frames recorded later do not change a snapshot
        // that has already been returned.
        return new FrameCounts(shortFrameCount, mediumFrameCount, longFrameCount, veryLongFrameCount, hugeFrameCount);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public final void onActivityPaused(Activity activity) {
        // Callbacks arrive for every activity in the application, so events for other activities
        // are ignored.
        if (activity != this.activity) {
            return;
        }
        String msg = decrypt_string.decrypt(new int[] { 25031, 168, 169, 134, 164, 179, 174, 177, 174, 179, 190, 151, 166, 178, 180, 162, 163, 253, 231,
                161, 183, 180, 231, 183, 166, 178, 180, 162 });
        Logger.logMessage(getTag(), msg);
        // Clearing started here lets the next resume of the same activity pass the check in
        // onActivityResumed and call start again.
        started.set(false);
        stopMonitoring();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != this.activity) {
            return;
        }
        String msg = decrypt_string.decrypt(new int[] { 21860, 11, 10, 37, 7, 16, 13, 18, 13, 16, 29, 32, 1, 23, 16, 22, 11, 29, 1, 0, 94, 68, 2, 20, 23,
                68, 0, 1, 23, 16, 22, 11, 29 });
        Logger.logMessage(getTag(), msg);
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity != this.activity) {
            return;
        }
        if (started.get()) {
            return;
        }
        String msg = decrypt_string.decrypt(new int[] { 36244, 251, 250, 213, 247, 224, 253, 226, 253, 224, 237, 198, 241, 231, 225, 249, 241, 240, 174,
                180, 242, 228, 231, 180, 231, 224, 245, 230, 224 });
        Logger.logMessage(getTag(), msg);
        // Calls the overridable start, which lets a subclass reattach its frame source after a
        // pause.
        start();
    }
}
