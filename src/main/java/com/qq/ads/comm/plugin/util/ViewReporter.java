package com.qq.ads.comm.plugin.util;

import android.view.View;

import com.qq.e.comm.plugin.addata.AdData;

/**
 * The click report of an ad's view with the click's data (a touch record or the url the click
 * opens). Its stat event id is not in the tree, so like ReportUtils' timings it is only logged.
 */
public class ViewReporter {
    public static void reportWithData(View view, AdData adData, String data) {
        Logger.logArgs("view click", view, adData == null ? null : adData.getTraceId(), data);
    }

    /** The exposure report of an ad's view (the full-screen page's, once shown); only logged, as above. */
    public static void report(View view, AdData adData) {
        Logger.logArgs("view exposure", view, adData == null ? null : adData.getTraceId());
    }
}
