package com.ralnevan.insight.runtime;

import android.util.Log;

import com.ralnevan.insight.IoUtils;

/**
 * Records a failure inside the SDK itself: the throwable goes to the log under the caller's tag
 * and into the SDK's log file. It never throws.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable t, String tag) {
        try {
            Log.w(tag, t);
            IoUtils.log(tag + ": " + Log.getStackTraceString(t));
        } catch (Throwable ignored) {
        }
    }
}
