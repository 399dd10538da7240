package com.bytedance.sdk.component;

import java.io.PrintWriter;

/**
 * The SDK's file log writer (written for CrashLogger, which writes crash reports through the one
 * installed in LogAdapter.logWriter): lines by tag, a throwable's trace, and the writer beneath.
 */
public interface LogWriter {
    void log(String tag, String message);

    void logThrowable(String tag, Throwable throwable);

    PrintWriter getWriter();
}
