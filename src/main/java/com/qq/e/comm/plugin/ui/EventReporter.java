package com.qq.e.comm.plugin.ui;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.ReportUtils;

import java.util.HashMap;

/**
 * Static helpers that turn download and status events into StatReporter or ReportUtils calls, each
 * with its own fixed event code. Status types map to one or two codes, the byte and size reports
 * attach speed, received and total counts, and the timing helpers delegate to ReportUtils.
 */
public class EventReporter {
    static {
        new HashMap<>();
    }

    static void reportStatus(int type, ReportContext adData) {
        // Type 200 yields only 1210014; every other type first reports 1210015.
        if (type == 200) {
            StatReporter.report(1210014, adData);
        } else {
            StatReporter.report(1210015, adData);
            switch(type) {
                case 202:
                case 203:
                case 204:
                case 205:
                case 206:
                    // 202..206 依次对应 1210016..1210020
                    StatReporter.report(1210016 + type - 202, adData);
                    break;
                default:
                    return;
            }
        }
    }

    static void reportStart(ReportContext params) {
        StatReporter.report(1401000, params);
    }

    static void reportFinish(ReportContext params) {
        StatReporter.report(1401002, params);
    }

    static void reportError(ReportContext params, int errorCode) {
        // The error code is boxed and sent as the event's value under 1401001.
        StatReporter.reportValue(1401001, params, Integer.valueOf(errorCode));
    }

    static void reportBytes(ReportContext params, int speed, long receivedBytes, long totalBytes) {
        // put returns the same ReportParams, so the three values are chained into one map: speed
        // as Integer, received and total as Long.
        ReportParams dataMap = new ReportParams();
        StatReporter.report(
                1130112,
                params,
                null,
                null,
                dataMap
                        .put(decrypt_string.decrypt(new int[]{23089,65,67,94,86,67,84,66,66}), Integer.valueOf(speed))
                        .put(decrypt_string.decrypt(new int[]{19367,193,206,201,206,212,207,194,195}), Long.valueOf(receivedBytes))
                        .put(decrypt_string.decrypt(new int[]{53358,26,1,26,15,2}), Long.valueOf(totalBytes))
        );
    }

    /**
     * Same arguments and map layout as reportBytes, reported under 1130113 instead of 1130112.
     */
    static void reportSize(ReportContext params, int speed, long receivedBytes, long totalBytes) {
        ReportParams dataMap = new ReportParams();
        StatReporter.report(
                1130113,
                params,
                null,
                null,
                dataMap
                        .put(decrypt_string.decrypt(new int[]{10956,188,190,163,171,190,169,191,191}), Integer.valueOf(speed))
                        .put(decrypt_string.decrypt(new int[]{28354,164,171,172,171,177,170,167,166}), Long.valueOf(receivedBytes))
                        .put(decrypt_string.decrypt(new int[]{38660,112,107,112,101,104}), Long.valueOf(totalBytes))
        );
    }

    static void reportCancel(ReportContext params) {
        StatReporter.report(1210022, params);
    }

    public static void reportProgress(ReportContext params, int progress) {
        // Progress is passed straight through with code 1404000, unchecked.
        StatReporter.report(1404000, params, progress);
    }

    static void reportCost(ReportContext adData, long costTime) {
        ReportUtils.reportCost(adData, costTime);
    }

    public static void reportCount(ReportContext adData, int current, int total) {
        // Current and total go to 1401006 with a null final argument.
        StatReporter.report(1401006, adData, current, total, null);
    }

    public static void reportTime(ReportContext adData, long time) {
        ReportUtils.reportTime(adData, time);
    }

    public static void reportRange(ReportContext adData, long start, long end) {
        ReportUtils.reportRange(adData, start, end);
    }

    public static void reportWait(ReportContext adData, long time) {
        ReportUtils.reportWait(adData, time);
    }
}
