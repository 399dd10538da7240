/*
 * Tracks frame durations for one activity and reports the bucket counts once that activity is
 * destroyed. The constructor derives the frame interval from the display refresh rate where the
 * platform allows, and picks the tracker implementation by API level. start begins tracking and
 * registers a lifecycle listener. That listener's destroy handler stops the tracker, packs the
 * counts into one number and sends it as a statistic under the given report id.
 */
package com.qq.e.comm.plugin.framemonitor;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.ActivityLifecycleAdapter;
import com.qq.ads.comm.plugin.util.Logger;

public class FrameMonitor {
    private static final String TAG = "e";
    private final FrameTracker tracker;
    private final Activity activity;
    private final int reportId;

    public FrameMonitor(Activity activity, int reportId) {
        this.activity = activity;
        this.reportId = reportId;
        // One frame at 60 Hz; this default stays in use below API 23, where the display mode is
        // not queried.
        long frameIntervalNanos = 16666666L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowManager wm = (WindowManager) activity.getSystemService(decrypt_string.decrypt(new int[] { 29888, 183, 169, 174, 164, 175, 183 }));
            float refreshRate = wm.getDefaultDisplay().getMode().getRefreshRate();
            // Example: a 90 Hz display gives 1e9 / 90, about 11,111,111 ns per frame.
            frameIntervalNanos = (long) (1_000_000_000 / refreshRate);
        }
        // FrameMetricsTracker needs API 24; lower levels use ChoreographerFrameTracker. Either
        // way, the tracker registers its own lifecycle callbacks as soon as it is constructed.
        tracker = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new FrameMetricsTracker(activity, frameIntervalNanos)
                : new ChoreographerFrameTracker(activity, frameIntervalNanos);
    }

    private void registerStopListener() {
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                // Lifecycle callbacks arrive for every activity, so only this monitor's activity
                // triggers the report.
                if (activity != FrameMonitor.this.activity) {
                    return;
                }
                // Unregistering before reporting means each registration sends its report at most
                // once.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                String msg = decrypt_string.decrypt(new int[] { 24706, 237, 236, 195, 225, 246, 235, 244, 235, 246, 251, 198, 231, 241, 246, 240, 237, 251,
                        231, 230, 174, 162, 228, 242, 241, 162, 241, 246, 237, 242 });
                Logger.logMessage(TAG, msg);
                // Stopping detaches the tracker's lifecycle callbacks, so the counts read next are
                // not changed by later resume or pause events.
                tracker.stop();
                reportFrameCounts();
            }
        });
    }

    private void reportFrameCounts() {
        // Example of the packing below: huge 1, very long 2, long 3 and medium 4 give
        // 1,002,003,004. Short frames are multiplied by 0 and never appear, and a bucket count of
        // 1000 or more carries into the next group of digits.
        FrameTracker.FrameCounts counts = tracker.getCounts();
        // Packs the bucket counts into groups of decimal digits of one number
        long packedCounts = counts.hugeFrames * 1000000000L + counts.veryLongFrames * 1000000L + counts.longFrames * 1000L + counts.mediumFrames
                + counts.shortFrames * 0;
        // The report id from the constructor selects the statistic, and the packed number is its
        // single long parameter.
        RequestParams params = new RequestParams(reportId);
        params.putLongParam(packedCounts);
        StatReporter.report(params);
        String template = decrypt_string.decrypt(new int[] { 31003, 93, 75, 72, 59, 67524, 127674, 67528, 73351, 99841, 17, 85, 116, 105, 118, 122, 119, 33, 59,
                120, 116, 110, 117, 111, 59, 38, 59, 62, 104, 55, 59, 17, 86, 114, 127, 127, 119, 126, 33, 59, 120, 116, 110, 117, 111, 59, 38, 59, 62, 104, 55,
                59, 17, 83, 114, 124, 115, 33, 59, 120, 116, 110, 117, 111, 59, 38, 59, 62, 104, 55, 17, 93, 105, 116, 97, 126, 117, 33, 59, 120, 116, 110, 117,
                111, 59, 38, 59, 62, 104, 55, 59, 17, 111, 105, 122, 120, 126, 77, 122, 119, 110, 126, 33, 59, 62, 104, 17 });
        // Arguments for the logged template: four bucket counts followed by the packed value.
        Object[] args = { counts.mediumFrames, counts.longFrames, counts.veryLongFrames, counts.hugeFrames, packedCounts };
        Logger.logFormatted(TAG, template, args);
    }

    public void start() {
        // Below API 16, only a warning is logged, and neither the tracker nor the destroy listener
        // is started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Logger.logWarning(TAG, decrypt_string.decrypt(new int[] { 52960, 102835, 105645, 113832, 109004, 98541, 109519, 110049, 192, 134, 144, 147, 192,
                    108064, 107435 }));
            return;
        }
        tracker.start();
        registerStopListener();
    }
}
