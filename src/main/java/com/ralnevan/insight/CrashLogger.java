package com.ralnevan.insight;

/**
 * Counts the SDK's own failures. Every call site marks the failure here right before it hands the
 * throwable to ErrorReporter.report.
 */
public final class CrashLogger {
    private static final CrashLogger instance = new CrashLogger();
    private static volatile int errorCount;

    private CrashLogger() {
    }

    public static CrashLogger getInstance() {
        errorCount++;
        return instance;
    }

    public static CrashLogger a() {
        return getInstance();
    }

    public static CrashLogger flush() {
        return getInstance();
    }

    public static CrashLogger prepare() {
        return getInstance();
    }

    public static CrashLogger onError() {
        return getInstance();
    }

    public static CrashLogger onInternalError() {
        return getInstance();
    }

    /** Number of internal failures marked so far in this process. */
    public static int getErrorCount() {
        return errorCount;
    }
}
