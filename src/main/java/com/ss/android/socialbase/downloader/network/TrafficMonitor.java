/*
 * Estimates download speed by sampling received-byte counters once per second and passing each
 * byte delta and elapsed time to SpeedRecorder. Sampling is reference-counted: the first
 * startMonitor starts the repeating timer, and the stopMonitor that brings the count back to zero
 * stops it. That stop also takes a final sample and resets the byte baseline. Every sample runs on
 * the delayed-message looper through TimerHandler. The baseline is a static field shared with that
 * thread.
 */
package com.ss.android.socialbase.downloader.network;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.schedule.DelayedMessageHandler;

import java.util.concurrent.atomic.AtomicInteger;

public class TrafficMonitor {
    private static final String TAG = "f";

    private static volatile com.ss.android.socialbase.downloader.network.TrafficMonitor instance;


    /**
     * -1 means there is no baseline yet, so the next sample only stores a byte count and records
     * no speed.
     */
    private static long lastTotalRxBytes = -1;
    public static volatile boolean mobileEnabled;


    private long lastUpdateTime;

    private final SpeedRecorder speedRecorder = SpeedRecorder.getInstance();

    private final AtomicInteger refCount = new AtomicInteger();


    public static com.ss.android.socialbase.downloader.network.TrafficMonitor getInstance() {
        if (instance == null) {
            synchronized (com.ss.android.socialbase.downloader.network.TrafficMonitor.class) {
                if (instance == null) {
                    instance = new com.ss.android.socialbase.downloader.network.TrafficMonitor();
                }
            }
        }

        return instance;
    }

    private final com.ss.android.socialbase.downloader.network.TrafficMonitor.TimerHandler timerHandler = new com.ss.android.socialbase.downloader.network.TrafficMonitor.TimerHandler(DelayedMessageHandler.getLooper());

    private TrafficMonitor() {
    }

    /**
     * Starts and stops must be paired. The logged count is the value before the increment, and
     * errors here are swallowed.
     */
    public void startMonitor() {
        try {
            Logger.info(TAG, decrypt_string.decrypt(new int[]{19329, 242, 245, 224, 243,
                            245, 210, 224, 236, 241, 237, 232, 239, 230, 187, 161, 236, 210, 224, 236,
                            241, 237, 232, 239, 230, 194, 238, 244, 239, 245, 228, 243, 161, 188, 161})
                    + refCount);
            if (refCount.getAndIncrement() == 0) {
                timerHandler.startTimer();
                lastUpdateTime = SystemClock.uptimeMillis();
            }
        } catch (Throwable e) {

        }
    }

    public void stopMonitor() {
        try {
            Logger.info(TAG, decrypt_string.decrypt((new int[]{18227, 64, 71, 92,
                            67, 96, 82, 94, 67, 95, 90, 93, 84, 9, 19, 94, 96, 82, 94, 67, 95, 90, 93, 84,
                            112, 92, 70, 93, 71, 86, 65, 19, 14, 19}))
                    + refCount);
            // Only the last matching stop halts the timer. flushTraffic records the final interval
            // before the baseline is cleared.
            if (refCount.decrementAndGet() == 0) {
                timerHandler.stopTimer();
                flushTraffic();
            }
        } catch (Throwable e) {

        }
    }

    private class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }

        /**
         * Each message 1 takes a sample and reschedules itself 1000 ms later, until stopTimer
         * removes the pending message.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                recordTraffic();
                this.sendEmptyMessageDelayed(1, 1000);
            }
        }

        public void startTimer() {
            sendEmptyMessage(1);
        }

        public void stopTimer() {
            removeMessages(1);
        }
    }

    public static long getOtherRxBytes() {
        return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
    }

    public static void refreshMobileEnabled() {
        mobileEnabled = IoUtils.isMobileDataEnabled(DownloadFacade.getAppContext());
    }

    protected void recordTraffic() {
        try {
            refreshMobileEnabled();
            // When mobileEnabled is true, the non-mobile byte count (total minus mobile) is
            // sampled; otherwise the mobile counter is sampled.
            long totalRxBytes = mobileEnabled ? getOtherRxBytes() : TrafficStats.getMobileRxBytes();
            if (lastTotalRxBytes >= 0) {
                synchronized (this) {
                    final long now = SystemClock.uptimeMillis();
                    // For example, a baseline of 5000 bytes, a current count of 7000 and 1000 ms
                    // since the last update records 2000 bytes over 1000 ms.
                    speedRecorder.record((totalRxBytes - lastTotalRxBytes), (now - lastUpdateTime));
                    lastUpdateTime = now;
                }
            }
            lastTotalRxBytes = totalRxBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the final sample, the baseline is cleared, so the first tick after a restart does not
     * count traffic from the idle gap.
     */
    protected void flushTraffic() {
        recordTraffic();
        lastTotalRxBytes = -1;
    }
}
