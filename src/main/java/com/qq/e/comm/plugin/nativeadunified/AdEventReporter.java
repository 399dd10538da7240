/*
 * Static helpers that send ad-event statistics under fixed event ids, so the caller picks the
 * event by picking the method. Most pass the ReportContext straight to StatReporter or
 * ReportUtils. Others attach a value or a ReportParams built from their arguments. Several methods
 * share one id and differ only in the value sent.
 */
package com.qq.e.comm.plugin.nativeadunified;

import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ReportUtils;
import com.qq.ads.comm.plugin.util.ViewExposureUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一广告上报方法
 */
class AdEventReporter {

    public static void reportEvent1405003(ReportContext context) {
        StatReporter.report(1405003, context);
    }

    static void reportEvent1401000(ReportContext context) {
        StatReporter.report(1401000, context);
    }

    static void reportEvent1401002(ReportContext context) {
        StatReporter.report(1401002, context);
    }

    static void reportEvent1060033(ReportContext context) {
        StatReporter.report(1060033, context);
    }

    /**
     * The four reportState methods send the same event, 1060031, and differ only in the value
     * argument, 0 to 3. reportStateCode uses 1060032 with a caller-chosen code instead.
     */
    static void reportState0(ReportContext context) {
        StatReporter.report(1060031, context, 0);
    }

    static void reportState1(ReportContext context) {
        StatReporter.report(1060031, context, 1);
    }

    static void reportState2(ReportContext context) {
        StatReporter.report(1060031, context, 2);
    }

    static void reportState3(ReportContext context) {
        StatReporter.report(1060031, context, 3);
    }

    static void reportStateCode(ReportContext context, int code) {
        StatReporter.report(1060032, context, code);
    }

    /**
     * The flag maps to a value: true sends 1 and false sends 2, so 0 never appears here. The
     * trailing 0 and null are passed unchanged.
     */
    static void reportBoolState(ReportContext context, boolean success) {
        StatReporter.report(1060029, context, success ? 1 : 2, 0, null);
    }

    /**
     * Success and failure go to different event ids, and only the failure path carries errorCode,
     * through reportError.
     */
    static void reportOrFail(boolean success, ReportContext context, int errorCode) {
        if (success) {
            StatReporter.report(1060014, context);
        } else {
            StatReporter.reportError(1060013, context, errorCode);
        }
    }

    public static void reportTime(ReportContext context, long time) {
        ReportUtils.reportTime(context, time);
    }

    /**
     * Sends size and visibility of every view as one event and returns true. It returns false with
     * no report as soon as a view is both not shown and has zero or negative width or height. A
     * hidden view with a real size still counts. An empty argument list reports an empty array.
     */
    public static boolean reportViewsVisible(ReportContext context, View... views) {
        ReportParams params = new ReportParams();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < views.length; i++) {
                View view = views[i];
                if (!view.isShown() && (view.getWidth() <= 0 || view.getHeight() <= 0)) {
                    return false;
                }
                JSONObject viewInfo = new JSONObject();
                viewInfo.putOpt(decrypt_string.decrypt(new int[]{12512, 151}), view.getWidth());
                viewInfo.putOpt(decrypt_string.decrypt(new int[]{50440, 96}), view.getHeight());
                // The visible ratio becomes a whole percent by truncation, e.g. 0.456 gives 45.
                viewInfo.putOpt(decrypt_string.decrypt(new int[]{33044, 117}),
                        (int) (ViewExposureUtil.getVisibleRatio(view) * 100));
                jsonArray.put(i, viewInfo);
            }
            params.put(decrypt_string.decrypt(new int[]{11267, 109, 117, 106}), jsonArray);
        } catch (JSONException e) {
            Logger.logException(e.getMessage(), e);
        }
        StatReporter.report(1060021, context, null, null, params);
        return true;
    }

    public static void reportTimeStamp(ReportContext context, long timeStamp) {
        ReportUtils.reportTimeStamp(context, timeStamp);
    }

    static void reportTimeAlt(ReportContext context, long time) {
        ReportUtils.reportTimeAlt(context, time);
    }

    static void reportTimeSpan(ReportContext context, long ts) {
        ReportUtils.reportTimeSpan(context, ts);
    }

    /**
     * Same parameter shape as reportProgress, but sent under 1130115 instead of 1130114. The
     * report value is fixed at 0 in both.
     */
    static void reportProgressAlt(ReportContext context, int value, long first, long second) {
        StatReporter.report(1130115, context, 0, new ReportParams()
                .put(decrypt_string.decrypt(new int[]{48204, 60, 62, 35, 43, 62, 41, 63, 63}), value)
                .put(decrypt_string.decrypt(new int[]{241, 151, 152, 159, 152, 130, 153, 148, 149}), first)
                .put(decrypt_string.decrypt(new int[]{11771, 143, 148, 143, 154, 151}), second));
    }

    static void reportProgress(ReportContext context, int value, long first, long second) {
        StatReporter.report(1130114, context, 0, new ReportParams()
                .put(decrypt_string.decrypt(new int[]{569, 73, 75, 86, 94, 75, 92, 74, 74}), value)
                .put(decrypt_string.decrypt(new int[]{15474, 20, 27, 28, 27, 1, 26, 23, 22}), first)
                .put(decrypt_string.decrypt(new int[]{18996, 64, 91, 64, 85, 88}), second));
    }

    static void reportWithMessage(ReportContext context, int code, String message) {
        ReportParams params = new ReportParams();
        // The message is attached only when it is non-null and non-empty. The error code is sent
        // either way.
        if (!TextUtils.isEmpty(message)) {
            params.put(decrypt_string.decrypt(new int[]{46536, 165, 187, 175}), message);
        }

        StatReporter.reportError(1401001, context, code, params);
    }
}
