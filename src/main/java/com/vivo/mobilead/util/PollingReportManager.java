package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdSdkParams;
import com.vivo.mobilead.util.thread.HandlerUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Repeats an ad's show reports while its view stays on screen: the report runs at once and then
 * every poll interval (seconds, from the ad's SDK params), for as long as the view is shown. Each
 * polling is keyed by the ad's show time; a close or a click on the ad ends it.
 */
public class PollingReportManager {

    private static final PollingReportManager INSTANCE = new PollingReportManager();

    private final Map<Long, Runnable> polls = new ConcurrentHashMap<>();

    public static PollingReportManager getInstance() {
        return INSTANCE;
    }

    public void start(final View view, AdSdkParams params, final SafeRunnable report, AdConfig ad) {
        final long key = ad.getLastShowTime();
        final long interval = params.getPollInterval() * 1000L;
        Runnable poll = new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (polls.get(key) != this) {
                    return;
                }
                if (!view.isShown()) {
                    polls.remove(key);
                    return;
                }
                report.run();
                HandlerUtils.postDelayed(this, interval);
            }
        };
        polls.put(key, poll);
        HandlerUtils.post(poll);
    }

    public void cancel(long showTime) {
        Runnable poll = polls.remove(showTime);
        if (poll != null) {
            HandlerUtils.removeCallbacks(poll);
        }
    }

    /** The user clicked the ad: it leaves for the ad's target, so its polling ends. */
    public void handleClick(long showTime) {
        cancel(showTime);
    }
}
