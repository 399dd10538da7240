package com.bytedance.diagnostics.process;

import android.content.Context;

/**
 * Would keep when a crash of each type was last reported; the tree names no store or key for
 * these records and nothing reads them back, so nothing is kept.
 */
public class ReportStorage {
    public static void record(Context context, String type, String extra) {
    }
}
