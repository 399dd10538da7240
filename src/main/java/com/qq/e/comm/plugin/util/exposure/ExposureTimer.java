package com.qq.e.comm.plugin.util.exposure;

import com.qq.ads.comm.plugin.util.PausableCountDownTimer;
import com.qq.e.comm.plugin.addata.AdData;

/**
 * Counts how long an ad's view has been up (VideoAdView hands each tick to its template). With the
 * default timer it runs a PausableCountDownTimer over the callback's maximum with the 500 ms step of
 * ExposureMonitor's poll and hands each tick on as the elapsed ms; without it the template keeps
 * its own time and nothing ticks.
 */
public class ExposureTimer {
    private PausableCountDownTimer.Timer timer;

    public ExposureTimer(AdData ad) {
    }

    public void start(final ExposureTimerCallback callback, boolean useDefaultTimer) {
        callback.onStart(0);
        if (!useDefaultTimer) {
            return;
        }
        final long maxDuration = callback.getMaxDuration();
        timer = new PausableCountDownTimer.Timer(maxDuration, 500L);
        timer.setListener(new PausableCountDownTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTick(maxDuration - millisUntilFinished);
            }
        });
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
