/*
 * Reports, after a delay, whether the app moved to the foreground at some point during that delay.
 * The singleton registers itself as a foreground listener when built, and each foreground event
 * stores the current time. checkAfterDelay schedules one task that compares that time with the
 * delay. The other two entry points only choose the delay: a fixed 5000 ms, or a configured value
 * that falls back to 1200 ms.
 */
package com.ss.android.downloadlib.click;

import com.common.decrypt_string;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.socialbase.downloader.lifecycle.ActivityLifecycleMonitor;

/**
 * 延时检测期间应用是否切换过前后台
 */
public class DelayedCheck implements ActivityLifecycleMonitor.ForegroundListener {

    /**
     * Stays 0 until the first foreground event, so before any event the elapsed time always
     * exceeds the delay.
     */
    private long lastForegroundTime = 0;

    public static DelayedCheck getInstance() {
        return Holder.INSTANCE;
    }

    private DelayedCheck() {
        ActivityLifecycleMonitor.getInstance().addListener(this);
    }

    @Override
    public void onForeground() {
        lastForegroundTime = System.currentTimeMillis();
    }


    public void checkAfterDelay(final DelayCheckCallback callback,  final long delay) {
        if (callback == null) return;

        DownloadExecutors.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                // The result is false only when the app is visible and no foreground switch
                // happened within the last delay ms. For example, with delay 1200, a switch at
                // t=1000 and the check at t=1700, 700 is not above 1200, so the result is true.
                if (ActivityLifecycleMonitor.getInstance().isForegroundVisible() && System.currentTimeMillis() - lastForegroundTime > delay) {
                    callback.onResult(false);
                } else {
                    callback.onResult(true);
                }
            }
        }, delay);
    }

    public void checkWithDefaultDelay(DelayCheckCallback callback) {
        checkAfterDelay(callback, 5000L);
    }

    public void checkWithConfigDelay(final DelayCheckCallback callback) {
        if (callback == null) return;

        int delay = DownloadConfigHolder.getJsonConfig().
                optInt(decrypt_string.decrypt(new int[]{44383, 60, 55, 58, 60, 52, 0, 62, 49, 0, 45, 58, 44, 42, 51, 43, 0, 59, 58, 51, 62, 38}), 1200);
        // A missing key gives 1200, and a zero or negative configured value is also replaced by
        // 1200.
        checkAfterDelay(callback, delay > 0 ? delay : 1200);
    }

    @Override
    public void onBackground() {

    }

    /**
     * The nested holder creates the instance, and so registers the listener, only on the first
     * getInstance call.
     */
    private static class Holder {
        private static DelayedCheck INSTANCE = new DelayedCheck();
    }
}
