package com.bytedance.sdk.openadsdk.tools;

import android.util.Log;

/**
 * The SDK's debug channel: once the debug switch turns it on, check results and recorded ids
 * go to the log; before that, nothing is written.
 */
public class ToolsHelper {
    private static final String TAG = "ToolsHelper";
    private static volatile boolean debug;

    public static void enableDebug() {
        debug = true;
    }

    /** Writes one check result at the given android.util.Log level. */
    public static void report(int level, String message) {
        if (debug) {
            Log.println(level, TAG, String.valueOf(message));
        }
    }

    /** Writes the current value of one numbered item (an id, a state). */
    public static void record(int item, String value) {
        if (debug) {
            Log.println(Log.DEBUG, TAG, item + ": " + value);
        }
    }
}
