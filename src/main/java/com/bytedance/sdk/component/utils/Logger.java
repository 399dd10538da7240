/*
 * Every log call of the SDK goes through one private writer. Each public overload only picks a
 * priority, a tag (or the default one) and a message. write then sends it to logcat when the debug
 * switch is on and the priority reaches the minimum level, and separately to the listener whenever
 * one is set. The switch, the level and the listener are static volatile state shared by all
 * threads, so openLog, setLevel and setLogListener also take effect for calls running on other
 * threads.
 */
package com.bytedance.sdk.component.utils;

import android.util.Log;

/**
 * The SDK's general logger. Nothing reaches logcat until {@link #openLog()} turns the debug
 * switch on; a listener set with {@link #setLogListener(LogListener)} gets every line whatever
 * the switch (it writes the SDK's own log files).
 */
public class Logger {
    /**
     * These are the same numbers as android.util.Log (VERBOSE 2 up to ERROR 6), so write can
     * compare a priority with level and pass it to Log.println unchanged.
     */
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    private static final String DEFAULT_TAG = "Logger";

    private static volatile boolean debug;
    /**
     * This is the lowest priority that reaches logcat. With DEBUG (3), verbose lines (2) are not
     * printed but still go to the listener.
     */
    private static volatile int level = DEBUG;
    private static volatile LogListener listener;

    /** Receives the lines that the SDK logs. */
    public interface LogListener {
        void verbose(String tag, String message);

        void debug(String tag, String message);

        void info(String tag, String message);

        void warn(String tag, String message);

        void error(String tag, String message, Throwable error);
    }

    /**
     * This also resets the level to DEBUG, so a level set earlier with setLevel is lost. Call
     * setLevel after openLog to keep another one.
     */
    public static void openLog() {
        debug = true;
        level = DEBUG;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static boolean isLogOpened() {
        return debug;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void setLogListener(LogListener logListener) {
        listener = logListener;
    }

    /**
     * A null or empty tag becomes "Logger", so logcat and the listener always get a non-empty tag.
     */
    private static String tagOf(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    private static String text(String message) {
        return message == null ? "" : message;
    }

    /**
     * The stack trace is added only to the logcat text. The listener gets the plain message, and
     * only its error method receives the throwable, so a warn with a throwable reaches the
     * listener without it.
     */
    private static void write(int priority, String tag, String message, Throwable error) {
        String t = tagOf(tag);
        String m = text(message);
        if (debug && priority >= level) {
            if (error != null) {
                m = m + '\n' + Log.getStackTraceString(error);
            }
            Log.println(priority, t, m);
        }
        // The listener is read once into a local, so a setLogListener(null) from another thread
        // between the check and the call can't cause a NullPointerException.
        LogListener l = listener;
        if (l != null) {
            switch (priority) {
                case VERBOSE:
                    l.verbose(t, text(message));
                    break;
                case DEBUG:
                    l.debug(t, text(message));
                    break;
                case INFO:
                    l.info(t, text(message));
                    break;
                case WARN:
                    l.warn(t, text(message));
                    break;
                // Any priority not matched above lands here, ERROR included.
                default:
                    l.error(t, text(message), error);
                    break;
            }
        }
    }

    public static void verbose(String tag, String message) {
        write(VERBOSE, tag, message, null);
    }

    public static void log(String message) {
        write(DEBUG, DEFAULT_TAG, message, null);
    }

    public static void log(String tag, String message) {
        write(DEBUG, tag, message, null);
    }

    public static void d(String message) {
        write(DEBUG, DEFAULT_TAG, message, null);
    }

    public static void d(String tag, String message) {
        write(DEBUG, tag, message, null);
    }

    public static void debug(String message) {
        write(DEBUG, DEFAULT_TAG, message, null);
    }

    public static void debug(String tag, String message) {
        write(DEBUG, tag, message, null);
    }

    public static void logDebug(String tag, String message) {
        write(DEBUG, tag, message, null);
    }

    public static void logMessage(String tag, String message) {
        write(DEBUG, tag, message, null);
    }

    public static void logTagged(String tag, String message) {
        write(DEBUG, tag, message, null);
    }

    public static void logWithTag(String tag, String message) {
        write(DEBUG, tag, message, null);
    }

    /** Logs the values one after another, joined by spaces. */
    public static void debugValues(String tag, Object... values) {
        write(DEBUG, tag, join(values), null);
    }

    public static void logArgs(String tag, Object... values) {
        write(DEBUG, tag, join(values), null);
    }

    public static void i(String message) {
        write(INFO, DEFAULT_TAG, message, null);
    }

    public static void i(String tag, String message) {
        write(INFO, tag, message, null);
    }

    public static void info(String message) {
        write(INFO, DEFAULT_TAG, message, null);
    }

    public static void info(String tag, String message) {
        write(INFO, tag, message, null);
    }

    public static void logInfo(String tag, String message) {
        write(INFO, tag, message, null);
    }

    public static void w(String message) {
        write(WARN, DEFAULT_TAG, message, null);
    }

    public static void w(String tag, String message) {
        write(WARN, tag, message, null);
    }

    public static void w(String tag, String message, Throwable error) {
        write(WARN, tag, message, error);
    }

    public static void warn(String message) {
        write(WARN, DEFAULT_TAG, message, null);
    }

    public static void warn(String tag, String message) {
        write(WARN, tag, message, null);
    }

    public static void warn(String tag, String message, Throwable error) {
        write(WARN, tag, message, error);
    }

    public static void logWarning(String tag, String message) {
        write(WARN, tag, message, null);
    }

    public static void e(String message) {
        write(ERROR, DEFAULT_TAG, message, null);
    }

    public static void e(String tag, String message) {
        write(ERROR, tag, message, null);
    }

    public static void e(String tag, String message, Throwable error) {
        write(ERROR, tag, message, error);
    }

    public static void error(String message) {
        write(ERROR, DEFAULT_TAG, message, null);
    }

    public static void error(String tag, String message) {
        write(ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable error) {
        write(ERROR, tag, message, error);
    }

    public static void logError(String tag, String message) {
        write(ERROR, tag, message, null);
    }

    public static void logException(String tag, String message, Throwable error) {
        write(ERROR, tag, message, error);
    }

    /**
     * A null error gives an empty message, since text turns the null into "".
     */
    public static void logThrowable(String tag, Throwable error) {
        write(ERROR, tag, error == null ? null : error.toString(), error);
    }

    /**
     * Java picks the String overload log(tag, message) for two strings. This varargs overload also
     * treats a trailing Throwable as the error: log("t", "failed", e) joins to "failed " plus e's
     * toString and also passes e on.
     */
    public static void log(String tag, Object... values) {
        write(DEBUG, tag, join(values), throwableOf(values));
    }

    public static void debug(String tag, Object... values) {
        write(DEBUG, tag, join(values), throwableOf(values));
    }

    public static void debug(String tag, String message, Throwable error) {
        write(DEBUG, tag, message, error);
    }

    public static void info(String tag, Object... values) {
        write(INFO, tag, join(values), throwableOf(values));
    }

    public static void error(String tag, Object... values) {
        write(ERROR, tag, join(values), throwableOf(values));
    }

    public static void warn(String tag, Object... values) {
        write(WARN, tag, join(values), throwableOf(values));
    }

    public static void warn(String tag, Throwable error) {
        write(WARN, tag, error == null ? null : error.toString(), error);
    }

    public static void error(String tag, Throwable error) {
        write(ERROR, tag, error == null ? null : error.toString(), error);
    }

    public static void logError(String tag, String message, Throwable error) {
        write(ERROR, tag, message, error);
    }

    /**
     * Only the last value counts. A Throwable elsewhere in the list is joined as text but not
     * passed on as the error.
     */
    private static Throwable throwableOf(Object[] values) {
        if (values != null && values.length > 0 && values[values.length - 1] instanceof Throwable) {
            return (Throwable) values[values.length - 1];
        }
        return null;
    }

    /**
     * A space is added only once the builder holds text, so values that print as empty at the
     * start add no separator. For example, ("", "a") gives "a", while ("a", "") gives "a " with a
     * trailing space.
     */
    private static String join(Object[] values) {
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(value);
        }
        return sb.toString();
    }
}
