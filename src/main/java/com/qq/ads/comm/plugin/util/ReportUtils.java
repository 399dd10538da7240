package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.util.GDTLogger;

/**
 * Timing reports of an ad's load, show and play steps. Their event ids are not in the tree (no
 * caller or neighbour names them), so like the domain statistics they are only logged, with the
 * context they belong to.
 */
public class ReportUtils {

    static void log(String what, ReportContext context, long... values) {
        StringBuilder sb = new StringBuilder(what).append(' ').append(context);
        for (long value : values) {
            sb.append(' ').append(value);
        }
        GDTLogger.d(sb.toString());
    }

    public static void reportCost(ReportContext context, long cost) {
        log("cost", context, cost);
    }

    public static void reportTime(ReportContext context, long time) {
        log("time", context, time);
    }

    public static void reportRange(ReportContext context, long start, long end) {
        log("range", context, start, end);
    }

    public static void reportWait(ReportContext context, long time) {
        log("wait", context, time);
    }

    public static void reportTimeStamp(ReportContext context, long timeStamp) {
        log("timestamp", context, timeStamp);
    }

    public static void reportTimeAlt(ReportContext context, long time) {
        log("time2", context, time);
    }

    public static void reportTimeSpan(ReportContext context, long span) {
        log("span", context, span);
    }

    public static void reportTiming(ReportContext context, long time) {
        log("timing", context, time);
    }

    public static void reportDuration(ReportContext context, long duration) {
        log("duration", context, duration);
    }

    public static void reportLatency(ReportContext context, long latency) {
        log("latency", context, latency);
    }
}
