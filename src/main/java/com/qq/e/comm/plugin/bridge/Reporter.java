/*
 * Sends statistics through StatReporter, each method choosing a fixed event id and a sub-type
 * number. Numeric inputs are squeezed through toBucket before reporting, and text inputs are
 * capped at 256 characters. reportJson instead lets the caller supply the event id, code, value
 * and extra parameters in one JSON string. No state is kept between calls.
 */
package com.qq.e.comm.plugin.bridge;

import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;

import org.json.JSONObject;

public class Reporter {
    public static void reportInit() {
        // Init and ready share event 9130031 and sub-type 1, and only the fourth argument
        // separates them: 2 here, 1 in reportReady.
        StatReporter.report(9130031, null, 1, 2, null);
    }

    public static void reportRate(int value, ReportContext reportContext) {
        StatReporter.report(9130030, reportContext, 1, Integer.valueOf(toBucket(value)), null);
    }

    public static void reportRateWithMessage(int value, ReportContext reportContext, String str) {
        ReportParams reportParams;
        // Text is attached only above 100, the range that toBucket collapses to 100, so the
        // message carries what the bucket loses.
        if (value > 100) {
            reportParams = new ReportParams();
            reportParams.put(decrypt_string.decrypt(new int[]{13752, 213, 203, 223}), str);
        } else {
            reportParams = null;
        }
        StatReporter.report(9130030, reportContext, 2, Integer.valueOf(toBucket(value)), reportParams);
    }

    public static void reportRateLong(long value, ReportContext reportContext) {
        // The long is narrowed to int before bucketing; sub-types 6 and 5 mark the long forms of
        // rate and count.
        StatReporter.report(9130030, reportContext, 6, Integer.valueOf(toBucket((int) value)), null);
    }

    public static void reportReady(ReportContext reportContext) {
        StatReporter.report(9130031, reportContext, 1, 1, null);
    }

    public static void reportMessage(String str, ReportContext reportContext) {
        // Caps the text at 256 characters before it goes into the parameters.
        if (str.length() > 256) {
            str = str.substring(0, 256);
        }
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{13533, 176, 174, 186}), str);
        StatReporter.report(9130030, reportContext, 4, 1, reportParams);
    }

    public static void reportError(String str, ReportContext reportContext, Throwable throwable) {
        // Only the caller's message is capped; the stack trace is appended after the separator
        // uncut.
        if (str.length() > 256) {
            str = str.substring(0, 256);
        }
        String stackTraceString = Log.getStackTraceString(throwable);
        ReportParams reportParams = new ReportParams();
        StringBuilder sb = new StringBuilder(str);
        sb.append(decrypt_string.decrypt(new int[]{4989, 83, 83, 83, 119, 14, 9, 28, 30, 22, 71, 93}));
        sb.append(stackTraceString);
        reportParams.put(decrypt_string.decrypt(new int[]{13691, 22, 8, 28}), sb.toString());
        StatReporter.report(9130030, reportContext, 4, 0, reportParams);
    }

    public static void reportDestroy() {
        StatReporter.reportEvent(9130040, null);
    }

    public static void reportCount(int value, ReportContext reportContext) {
        StatReporter.report(9130030, reportContext, 3, Integer.valueOf(toBucket(value)), null);
    }

    // Values up to 100 are divided by 5; anything larger is reported as 100.
    private static int toBucket(int value) {
        // Integer division: 37 gives 7, 100 gives 20 and 101 gives 100, while anything from -4 to
        // 4 gives 0.
        return value <= 100 ? value / 5 : 100;
    }

    public static void reportCountLong(long value, ReportContext reportContext) {
        StatReporter.report(9130030, reportContext, 5, Integer.valueOf(toBucket((int) value)), null);
    }

    public static void reportJson(String str, ReportContext reportContext) {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(str);
        } catch (Exception ignored) {
            // Malformed JSON ends the call with nothing reported.
            return;
        }
        try {
            int eventId = jSONObject.optInt(decrypt_string.decrypt(new int[]{58172, 89, 74, 89, 82, 72, 117, 88}), -1);
            // A missing event id reports nothing. For code and value, -1 means absent and is sent
            // as null, so a literal -1 in the JSON cannot be sent.
            if (eventId == -1) {
                return;
            }
            int code = jSONObject.optInt(decrypt_string.decrypt(new int[]{30671, 170, 161, 186, 162, 140, 160, 171, 170}), -1);
            int value = jSONObject.optInt(decrypt_string.decrypt(new int[]{12234, 175, 184, 184, 165, 184, 137, 165, 174, 175}), -1);
            JSONObject optJSONObject = jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{48409, 124, 97, 109, 107, 120}));
            // Any exception while reading fields or reporting is swallowed, so the caller never
            // sees a failure.
            StatReporter.report(eventId, reportContext, code == -1 ? null : Integer.valueOf(code), value == -1 ? null : Integer.valueOf(value), optJSONObject != null ? new ReportParams(optJSONObject) : null);
        } catch (Exception ignored) {
        }
    }
}
