package com.qq.e.comm.plugin.rewardvideo;

import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.e.comm.util.GDTLogger;

/**
 * The reward video's load and timing reports. Their event ids and parameter keys are not in the
 * tree, so each is only logged with its context and values.
 */
public class RewardVideoReporter {

    /** The load times go in under keys the tree does not give, so the params stay empty. */
    public static ReportParams createParams(long requestTime, long loadTime, int displayTime, Object extra, Object info) {
        return new ReportParams();
    }

    public static void reportLoadState(LoadState state, ReportContext context, ReportParams params) {
        GDTLogger.d("reward load " + state + " " + context + " " + params);
    }

    public static void reportLoadCost(ReportContext context, long cost) {
        GDTLogger.d("reward load cost " + context + " " + cost);
    }

    public static void reportShowDelay(ReportContext context, long delay) {
        GDTLogger.d("reward show delay " + context + " " + delay);
    }

    public static void reportClickDelay(ReportContext context, long delay) {
        GDTLogger.d("reward click delay " + context + " " + delay);
    }

    public static void reportCloseDelay(ReportContext context, long delay) {
        GDTLogger.d("reward close delay " + context + " " + delay);
    }

    public static void reportClose(ReportContext context) {
        GDTLogger.d("reward close " + context);
    }
}
