/*
 * Offers many logging entry points, and every one of them has an empty body except logWarning,
 * which only forwards to the empty logError. describe and requestToString return the value that
 * decrypt_string.decrypt gives for one fixed array, whatever request is passed in.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.http.HttpRequest;

import java.util.concurrent.locks.ReentrantReadWriteLock;

// Logging is disabled in this build: the log methods do nothing.
public class Logger {
    static {
        new ReentrantReadWriteLock();
    }

    /**
     * Ignores the request and always returns the same fixed string.
     */
    public static String describe(HttpRequest request) {
        return decrypt_string.decrypt(new int[]{58212});
    }

    /**
     * Callers still evaluate their arguments before each call, so any string building at a call
     * site still runs.
     */
    public static void logDebug(String message) {}

    public static void logWithContext(String message, LogContext context) {}

    public static void logMessage(String tag, String message) {}

    public static void logError(String level, String message, Throwable e) {}

    /**
     * Each call to a varargs overload still allocates its argument array.
     */
    public static void logFormatted(String message, String level, Object... args) {}

    public static void logException(String level, Throwable e) {}

    public static void logArgs(String message, Object... args) {}

    /**
     * Routes through logError with a null throwable, so it also does nothing.
     */
    public static void logWarning(String level, String message) {
        logError(level, message, null);
    }

    public static void logFormattedWarning(String message, String level, Object... args) {}

    public static void logInfo(String tag, String message) {}

    /**
     * LogContext has no members, so all of its instances are interchangeable for logWithContext.
     */
    public static class LogContext {}

    public static String requestToString(HttpRequest request) {
        // Returns exactly what describe returns, so the two names are interchangeable.
        return describe(request);
    }

    public static void d(String message) {}

    public static void d(String tag, String message) {}

    public static void e(String tag, String message, Throwable e) {}

    public static void log(String message) {}

    public static void log(String tag, String message) {}

    public static void logVerbose(String tag, String message) {}

    public static void logTagged(String tag, String message, Object... args) {}

    public static void debugWithTag(String tag, String message, Object... args) {}

    public static void logWithTag(String tag, String message) {}

    public static void logWithTag(String message, LogTag tag) {}

    /**
     * LogTag has no members, so the tag argument of logWithTag carries no information.
     */
    public static class LogTag {}
}
