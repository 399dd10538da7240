package com.qq.e.comm.plugin.util.exposure;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.plugin.config3.AdData;

/**
 * Counts how long an ad's view has been up (VideoAdView hands each tick to its template). With the
 * default timer it ticks the elapsed ms every 500 ms (the poll step of the tree's other timers,
 * ExposureMonitor and CountdownController) until the callback's maximum; without it the template
 * keeps its own time and nothing ticks.
 */
public class ExposureTimer {
    private final AdData ad;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExposureTimerCallback callback;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (elapsed >= callback.getMaxDuration()) {
                return;
            }
            callback.onTick(elapsed);
            handler.postDelayed(this, 500L);
        }
    };

    public ExposureTimer(AdData ad) {
        this.ad = ad;
    }

    public void start(ExposureTimerCallback callback, boolean useDefaultTimer) {
        this.callback = callback;
        startTime = SystemClock.elapsedRealtime();
        callback.onStart(0);
        if (useDefaultTimer) {
            handler.postDelayed(tick, 500L);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
