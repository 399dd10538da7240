/*
 * Sends the authenticator's debug and error lines to a host-installed ILogger when one is set,
 * otherwise to android.util.Log under one tag.
 */
package com.welsavel.ignite.authenticator.logger;

import android.util.Log;

/**
 * The authenticator's log. Lines are format strings with their arguments; they go to the
 * installed ILogger when there is one, else to android.util.Log.
 */
public final class AppLogger {
    private static final String TAG = "IgniteAuth";
    public static final AppLogger INSTANCE = new AppLogger();
    public ILogger logger;

    private AppLogger() {
    }

    public static void log(String message, Object[] args) {
        debug(message, args);
    }

    public static void logDebug(String message, Object[] args) {
        debug(message, args);
    }

    public static void logError(String message, Object[] args) {
        error(message, args);
    }

    public static void debug(String message, Object... args) {
        // Read once into a local so the null check and the call see the same logger even if
        // another thread swaps it.
        ILogger logger = INSTANCE.logger;
        if (logger != null) {
            // The installed logger gets the raw pattern and arguments; only the error path formats
            // before handing over.
            logger.i(message, args);
        } else {
            Log.d(TAG, format(message, args));
        }
    }

    public static void error(String message, Object... args) {
        ILogger logger = INSTANCE.logger;
        if (logger != null) {
            logger.e(format(message, args), null);
        } else {
            Log.e(TAG, format(message, args));
        }
    }

    private static String format(String message, Object[] args) {
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }
}
