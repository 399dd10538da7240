/*
 * Routes ad timing and lifecycle events to one of two reporting back ends, chosen by the concrete
 * ad type. getSourceType turns the runtime class of an AdData into a decoded label. Each public
 * method compares that label with decoded constants to decide whether RewardVideoReporter,
 * ErrorReportUtil, or both receive the event. reportTimestamps is the entry point for timing data:
 * it rejects ads without a start time, then hands the ad to one of two private helpers that turn
 * stored timestamps into delays measured from the ad's end time. No state is kept between calls.
 */
package com.qq.e.comm.plugin.fs.cache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.NativeAdItem;
import com.qq.e.comm.plugin.addata.InterstitialAdData;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoReporter;
import com.qq.ads.comm.plugin.util.ErrorReportUtil;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.List;

public class ExposureReporter {

    public static final String TAG = "e";

    /**
     * The label is chosen by instanceof in a fixed order: NativeAdItem first, then
     * InterstitialAdData. Every other AdData gets the third label, and so does null, because
     * instanceof is false for null.
     */
    private static String getSourceType(AdData adData) {
        String itype;
        if (adData instanceof NativeAdItem) {
            itype = decrypt_string.decrypt(new int[]{
                    17026, 208, 231, 245, 227, 240, 230});
        } else if (adData instanceof InterstitialAdData) {
            itype = decrypt_string.decrypt(new int[]{
                    22769, 184, 159, 133, 148, 131, 130, 133, 152, 133, 152, 144, 157});
        } else {
            itype = decrypt_string.decrypt(new int[]{
                    57099});
        }
        return itype;
    }

    public static void reportEvent(AdData adData, int currentPosition) {
        StatReporter.report(1403018, ReportContext.of(adData), currentPosition);
    }

    /**
     * The flag reaches ErrorReportUtil only when the ad's label differs from the decoded constant;
     * ads whose label matches it produce no report.
     */
    public static void reportFlag(AdData adData, boolean flag) {
        String itype = getSourceType(adData);
        String re = decrypt_string.decrypt(new int[]{
                10840, 10, 61, 47, 57, 42, 60});
        if (!itype.equals(re)) {
            ErrorReportUtil.reportFlag(flag, ReportContext.of(adData));
        }
    }

    public static void reportDuration(LoadState loadState, AdData adData, long requestTime,
                                      long loadTime, long displayTime) {
        String itype = getSourceType(adData);
        String re = decrypt_string.decrypt(new int[]{
                17057, 243, 196, 214, 192, 211, 197});
        // Either of two labels sends the timings to RewardVideoReporter. The cast narrows
        // displayTime to int, so values above Integer.MAX_VALUE wrap.
        if (itype.equals(re)
                || itype.equals(decrypt_string.decrypt(new int[]{
                30033, 24, 63, 37, 52, 35, 34, 37, 56, 37, 56, 48, 61}))) {
            ReportParams reportParams = RewardVideoReporter.createParams(requestTime, loadTime, (int) displayTime, null, null);
            RewardVideoReporter.reportLoadState(loadState, ReportContext.of(adData), reportParams);
        }
        // This check is independent of the one above. An ad whose label matches only the second
        // constant and ends in COMPLETE is therefore reported to both back ends.
        if (!re.equals(itype) && loadState == LoadState.COMPLETE) {
            ErrorReportUtil.reportLoadEvent(ReportContext.of(adData));
        }
    }

    /**
     * Every delay is measured from getEndTime. For example, start 1000, end 1800, show 2300 and
     * clicks at 2500 and 3100 give a load cost of 800, a show delay of 500 and click delays of 700
     * and 1300.
     */
    private static void reportAllTimestamps(AdData adData) {
        ErrorReportUtil.reportLoadCost(ReportContext.of(adData), adData.getEndTime() - adData.getStartTime());
        // A show time of zero or less skips the show delay, as a zero finish time later skips the
        // close delay.
        if (adData.getShowTime() > 0L) {
            ErrorReportUtil.reportShowDelay(ReportContext.of(adData), adData.getShowTime() - adData.getEndTime());
        }
        List<Long> clickTimes = adData.getClickTimes();
        if (clickTimes != null && clickTimes.size() > 0) {
            for (long clickTime : clickTimes) {
                ErrorReportUtil.reportClickDelay(ReportContext.of(adData), clickTime - adData.getEndTime());
            }
        }

        // Each exposure delay is sent together with the ad's video duration; a null or empty list
        // sends nothing.
        List<Long> exposeTimes = adData.getExposureTimes();
        if (exposeTimes != null && exposeTimes.size() > 0) {
            for (long exposeTime : exposeTimes) {
                ErrorReportUtil.reportExposeDelay(ReportContext.of(adData), adData.getVideoDuration(), exposeTime - adData.getEndTime());
            }
        }
        if (adData.getFinishTime() > 0L) {
            ErrorReportUtil.reportCloseDelay(ReportContext.of(adData), adData.getFinishTime() - adData.getEndTime());
        }
    }

    public static void reportTimestamps(AdData adData) {
        // With a zero start time the load cost would just equal the end time, so only a log line
        // is written and nothing is reported.
        if (adData == null || adData.getStartTime() == 0L) {
            Logger.log(TAG,
                    decrypt_string.decrypt(new int[]{
                            24170, 30, 24, 11, 9, 15, 58, 15, 24, 12, 5, 24, 7, 11, 4, 9, 15, 70, 74, 15, 24, 24, 5, 24}));
        } else {
            String itype = getSourceType(adData);
            if (itype.equals(decrypt_string.decrypt(new int[]{
                    12772, 182, 129, 147, 133, 150, 128}))) {
                reportDurations(adData);
            } else {
                reportAllTimestamps(adData);
            }
        }
    }

    /**
     * Follows reportAllTimestamps but reports to RewardVideoReporter, builds the ReportContext
     * once, and sends no exposure delays.
     */
    private static void reportDurations(AdData adData) {
        ReportContext reportContext = ReportContext.of(adData);
        RewardVideoReporter.reportLoadCost(reportContext, adData.getEndTime() - adData.getStartTime());
        if (adData.getShowTime() > 0L) {
            RewardVideoReporter.reportShowDelay(reportContext,
                    adData.getShowTime() - adData.getEndTime());
        }
        List<Long> clickTimes = adData.getClickTimes();
        if (clickTimes != null && clickTimes.size() > 0) {
            for (long clickTime : clickTimes) {
                RewardVideoReporter.reportClickDelay(reportContext,
                        clickTime - adData.getEndTime());
            }
        }
        if (adData.getFinishTime() > 0L) {
            RewardVideoReporter.reportCloseDelay(reportContext,
                    adData.getFinishTime() - adData.getEndTime());
        }
    }

    /**
     * Only ads whose label matches the decoded constant produce a close report; all others are
     * ignored.
     */
    public static void reportCloseEvent(AdData adData) {
        String itype = getSourceType(adData);
        String re = decrypt_string.decrypt(new int[]{
                45076, 70, 113, 99, 117, 102, 112});
        if (itype.equals(re)) {
            RewardVideoReporter.reportClose(ReportContext.of(adData));
        }
    }
}
