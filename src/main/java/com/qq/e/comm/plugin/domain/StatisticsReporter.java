package com.qq.e.comm.plugin.domain;

import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.stat.ReportParams;

/**
 * The domain layer's statistics: a host list that could not be used, a failure limit reached, a
 * probe key sent. The event id these reports go under is not in this build, so they are only
 * logged.
 */
public class StatisticsReporter {
    private static final String TAG = NetworkProber.class.getSimpleName();

    public static void report(int status, int code, ReportParams params) {
        Logger.logMessage(TAG, status + "/" + code);
    }
}
