package com.ralnevan.insight;

/**
 * Counts the SDK's own failures. Every call site marks the failure here (onError) right before it hands
 * the throwable to ErrorReporter.report.
 */
public final class CrashLogger {
    private static final CrashLogger instance = new CrashLogger();
    private static volatile int errorCount;

    private CrashLogger() {
    }

    /** Marks one internal failure. */
    public static CrashLogger onError() {
        errorCount++;
        return instance;
    }
}
