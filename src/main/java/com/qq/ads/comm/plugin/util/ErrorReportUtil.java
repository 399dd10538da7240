/*
 * Thin reporting helpers that map ad events to fixed StatReporter event ids or forward them to
 * ReportUtils. The unified-error path picks an id from the ad type and the unify flag, attaches
 * exception details only in the non-unified case, and does nothing for other ad types. Result and
 * progress reports pass their extra values as boxed integers alongside the ReportContext.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.request.AdType;

public class ErrorReportUtil {
    /**
     * Returns params holding only the non-null arguments, and empty params when both are null; the
     * exception message is passed to put even when getMessage returns null.
     */
    private static ReportParams buildErrorInfo(Exception e, String from) {
        ReportParams rp = new ReportParams();
        if (e != null) {
            String error = e.getMessage();
            rp.put(decrypt_string.decrypt(new int[]{31880, 231, 252}), error);
        }
        if (from != null) {
            rp.put(decrypt_string.decrypt(new int[]{14217, 251, 250}), from);
        }
        return rp;
    }

    public static void reportUnifiedError(AdType adType, boolean unify, ReportContext rc, int returnCode, Exception e) {
        int actionId = 0;
        // Example: UNIFIED_INTERSTITIAL with unify false reports 1031008 with error details; with
        // unify true it reports 1031007 and passes null params.
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            actionId = unify ? 1030009 : 1030007;
        } else if (adType == AdType.UNIFIED_INTERSTITIAL) {
            actionId = unify ? 1031007 : 1031008;
        } else {
            // Any other ad type, including null, sends no report.
            return;
        }

        ReportParams rp = null;
        if (!unify) {
            rp = buildErrorInfo(e, null);
        }

        StatReporter.reportCode(actionId, rc, Integer.valueOf(returnCode), rp);
    }


    public static void reportStart(ReportContext rc) {
        StatReporter.report(1401000, rc);
    }

    public static void reportProgress(ReportContext rc, int optimization) {
        StatReporter.report(1401001, rc, null, Integer.valueOf(optimization), null);
    }

    /**
     * The timing, range, duration, cost and latency reports delegate unchanged to ReportUtils,
     * with no event id chosen here.
     */
    public static void reportTiming(ReportContext rc, long distTs) {
        ReportUtils.reportTiming(rc, distTs);
    }

    public static void reportRange(ReportContext rc, long starTs, long endTs) {
        ReportUtils.reportRange(rc, starTs, endTs);

    }

    public static void reportResult(ReportContext rc, boolean isSuccess, boolean isSplashClea) {
        // Failure is encoded as 1 and success as 2; isSplashClea is encoded the same way, 2 for
        // true and 1 for false.
        int errorCode = 1;
        if (isSuccess) {
            errorCode = 2;
        }
        StatReporter.report(1401002, rc, Integer.valueOf(errorCode), Integer.valueOf(isSplashClea ? 2 : 1), null);
    }


    public static void reportVideoState(boolean isSuccess, ReportContext rc) {
        // Success and failure go to two different event ids rather than one id with a code.
        StatReporter.report(isSuccess ? 1030023 : 1030022, rc);
    }

    public static void reportStop(ReportContext rc) {
        StatReporter.report(1030013, rc);
    }

    public static void reportDuration(ReportContext rc, long optimization) {
        ReportUtils.reportDuration(rc, optimization);

    }

    public static void reportCost(ReportContext rc, long muteVolume) {
        ReportUtils.reportCost(rc, muteVolume);
    }

    public static void reportLatency(ReportContext rc, long optimization) {
        ReportUtils.reportLatency(rc, optimization);
    }

    /** The exposure timing reports below: their event ids are not in the tree, so they are only logged. */
    public static void reportFlag(boolean flag, ReportContext rc) {
        ReportUtils.log("flag", rc, flag ? 1 : 0);
    }

    public static void reportLoadEvent(ReportContext rc) {
        ReportUtils.log("loaded", rc);
    }

    public static void reportLoadCost(ReportContext rc, long cost) {
        ReportUtils.log("load cost", rc, cost);
    }

    public static void reportShowDelay(ReportContext rc, long delay) {
        ReportUtils.log("show delay", rc, delay);
    }

    public static void reportClickDelay(ReportContext rc, long delay) {
        ReportUtils.log("click delay", rc, delay);
    }

    public static void reportExposeDelay(ReportContext rc, long videoDuration, long delay) {
        ReportUtils.log("expose delay", rc, videoDuration, delay);
    }

    public static void reportCloseDelay(ReportContext rc, long delay) {
        ReportUtils.log("close delay", rc, delay);
    }
}
