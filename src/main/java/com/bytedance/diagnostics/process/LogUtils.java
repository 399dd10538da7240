package com.bytedance.diagnostics.process;

import android.util.Log;

/** Log lines of the crash and ANR monitor. */
public class LogUtils {
    private static final String TAG = "CrashMonitor";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void warn(Throwable error) {
        Log.w(TAG, error);
    }
}
