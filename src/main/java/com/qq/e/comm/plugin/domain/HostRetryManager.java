/*
 * Singleton that holds failed and backup host lists for retries, counts HTTP and HTTPS failures
 * separately, and reports once a counter reaches its list's size minus one. Host checks and
 * refreshes are handed to gdtadv.getVresult, and isIntervalElapsed throttles requests by a
 * configured interval measured from lastRequestTime. HostVerifier reads backupHosts when checking
 * certificates.
 */
package com.qq.e.comm.plugin.domain;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.core.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import yaq.gdtadv;

public class HostRetryManager {

    private static final String tag = NetworkProber.class.getSimpleName();

    private static volatile HostRetryManager instance;

    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private final List<String> failedHosts = new ArrayList<>();
    /**
     * Package-private so that HostVerifier can match a certificate hostname against it.
     */
    final List<String> backupHosts = new ArrayList<>();
    private final AtomicInteger httpFailCount = new AtomicInteger(0);
    private final AtomicInteger httpsFailCount = new AtomicInteger(0);

    private int pendingCount = 0;

    private int index = 0;
    private String host;
    private int retryCount;
    private int intervalMs = -1;
    private volatile long lastRequestTime;

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            requestRefresh();
        }
    };

    private HostRetryManager() {

    }

    public static HostRetryManager getInstance() {
        if (instance == null) {
            synchronized (HostRetryManager.class) {
                if (instance == null) {
                    instance = new HostRetryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes this instance, host and httpComplete2Https to gdtadv.getVresult with the leading
     * values 281 and 0.
     */
    public void requestHostCheck(String host, boolean httpComplete2Https) {
        gdtadv.getVresult(281, 0, this, host, httpComplete2Https);
    }

    private void onFailure(int type, int retryCount, Exception e) {
        String logMsg = decrypt_string.decrypt(new int[]{19035, 41, 62, 42, 46, 62, 40, 47, 123, 62, 41, 41, 52, 41, 123}) + (e == null ? (Object) decrypt_string.decrypt(new int[]{39282}) : e);
        Logger.logMessage(tag, logMsg.toString());
        // Nothing is counted or reported while NetworkProber sees no network.
        if (!NetworkProber.getInstance().isNetworkAvailable()) {
            return;
        }
        boolean shouldReport = false;
        int url_status = -1;
        if (type == 0) {
            int count = httpFailCount.incrementAndGet();
            // The threshold is list size minus one: with three failed hosts the second failure
            // reports and resets, and with an empty or one-element list every failure reports.
            if (count < failedHosts.size() - 1) {
                return;
            }
            httpFailCount.set(0);
            url_status = 5;
            shouldReport = true;
        } else if (type == 1) {
            int count = httpsFailCount.incrementAndGet();
            if (count < backupHosts.size() - 1) {
                return;
            }
            httpsFailCount.set(0);
            url_status = 6;
            shouldReport = true;
        }
        // Only types 0 and 1 report, using 5 for HTTP and 6 for HTTPS.
        if (shouldReport) {
            StatisticsReporter.report(retryCount, url_status, null);
        }
    }

    private boolean isIntervalElapsed() {
        // The interval is read once, in seconds with default 10, which gives 10000 ms.
        if (intervalMs < 0) {
            intervalMs = PluginManager.getInstance().getHelper()
                    .getInt(decrypt_string.decrypt(new int[]{9919, 215, 219, 205, 220, 219, 203}), 10) * 1000;
        }
        // Uses elapsedRealtime, so changes to the wall clock do not affect it; the gap must be
        // strictly greater than the interval.
        return SystemClock.elapsedRealtime() - lastRequestTime > intervalMs;
    }

    private void requestRefresh() {
        gdtadv.getVresult(280, 0, this);
    }
}
