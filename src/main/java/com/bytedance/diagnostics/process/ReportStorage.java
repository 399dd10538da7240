package com.bytedance.diagnostics.process;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps when a crash of each type was last reported, and how many there were. */
public class ReportStorage {
    private static final String PREFS = "crash_report_records";

    public static void record(Context context, String type, String extra) {
        if (context == null || type == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit()
                .putLong(type + "_time", System.currentTimeMillis())
                .putInt(type + "_count", prefs.getInt(type + "_count", 0) + 1);
        if (extra != null) {
            editor.putString(type + "_extra", extra);
        }
        editor.apply();
    }
}
