package com.uniadsdk.utils;

import com.uniadsdk.report.td.TDReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad-side switches the channel SDK asks for, and its common report.
 */
public class AdUtils {

    /** This build keeps the channel account login. */
    private static final boolean SKIP = false;
    /** This build is not of the "bbu" line; the flag is part of every report key. */
    private static final boolean BBU = false;

    public static boolean isSkip() {
        return SKIP;
    }

    public static boolean isBbu() {
        return BBU;
    }

    /** Reports one key and value under the event name. */
    public static void doTDCommonReport(String eventName, String key, String value) {
        Map<String, Object> event = new HashMap<>();
        event.put(key, value);
        TDReport.getInstance().onCustomEven(eventName, event);
    }
}
