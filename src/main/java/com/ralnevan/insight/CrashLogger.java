package com.ralnevan.insight;

/**
 * Told of the SDK's own failures: every call site marks the failure here (onError) right before it
 * hands the throwable to ErrorReporter.report. Nothing reads a count of them, so none is kept.
 */
public final class CrashLogger {
    private static final CrashLogger instance = new CrashLogger();

    private CrashLogger() {
    }

    /** Marks one internal failure. */
    public static CrashLogger onError() {
        return instance;
    }
}
