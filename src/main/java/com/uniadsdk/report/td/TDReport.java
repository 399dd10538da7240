package com.uniadsdk.report.td;

import android.util.Log;

import java.util.Map;

/**
 * The custom event report. The analytics server is not part of this app, so an event goes to the
 * log with its values.
 */
public class TDReport {

    private static final String TAG = "TDReport";
    private static final TDReport instance = new TDReport();

    public static TDReport getInstance() {
        return instance;
    }

    public void onCustomEven(String eventName, Map<String, Object> values) {
        Log.i(TAG, eventName + " " + values);
    }
}
