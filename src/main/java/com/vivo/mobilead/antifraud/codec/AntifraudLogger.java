/*
 * Sends Android log output through two static switches: an enabled flag that starts off, and a
 * minimum priority that starts at WARN. The error, warn, info and debug methods check both
 * switches before formatting. Formatting puts the calling thread's id in front of the message and
 * joins any String[] argument into one string before String.format runs.
 */
package com.vivo.mobilead.antifraud.codec;

import android.util.Log;

import com.common.decrypt_string;

// Logger whose output stays off until enabled
public final class AntifraudLogger {

    /**
     * Starts false, so error, warn, info, debug, verbose and logThrowable print nothing until
     * setEnabled(true) is called.
     */
    private static boolean enabled = false;
    /**
     * Compared with Android priority constants, which rise from VERBOSE to ERROR; at WARN, error
     * and warn pass while info, debug and verbose are dropped.
     */
    private static int level = Log.WARN;
    /**
     * Built by decrypting an int array and passing the result to StringUtils.unmask, which reads
     * hex pairs and bitwise-inverts each byte.
     */
    public static String tag = StringUtils.unmask(decrypt_string.decrypt(new int[]{40494, 22, 77, 23, 28, 22, 77, 23, 76, 23, 26, 74, 72, 23, 31, 23, 30, 22, 76, 74, 72, 23, 24, 23, 31, 23, 24, 22, 76, 74, 75}));

    private static void setEnabled(boolean enabled) {
        AntifraudLogger.enabled = enabled;
    }

    private static void setLevel(int level) {
        AntifraudLogger.level = level;
    }

    public static void error(String tag, String format, Object... args) {
        if (enabled && (level <= Log.ERROR)) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    /**
     * Ignores the enabled flag, so only the level decides; at the default WARN it writes.
     */
    private static void errorAlways(String tag, String format, Object... args) {
        if (level <= Log.ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    /**
     * Checks only the enabled flag; the level is not consulted.
     */
    public static void logThrowable(Throwable v){
        if(enabled){
            v.printStackTrace();
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (enabled && (level <= Log.WARN)) {
            Log.w(tag, formatMessage(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (enabled && (level <= Log.INFO)) {
            Log.i(tag, formatMessage(format, args));
        }
    }

    public static void debug(String tag, String format, Object... args) {
        if (enabled && (level <= Log.DEBUG)) {
            Log.d(tag, formatMessage(format, args));
        }
    }

    private static void verbose(String tag, String format, Object... args) {
        if (enabled && (level <= Log.VERBOSE)) {
            Log.v(tag, formatMessage(format, args));
        }
    }

    private static String formatMessage(String format, Object... args) {
        // Rewrites String[] entries in the caller's varargs array in place, because %s on an array
        // prints its identity, not its elements.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof String[]) {
                args[i] = joinStrings((String[]) arg);
            }
        }
        return decrypt_string.decrypt(new int[]{4674, 25}) + Thread.currentThread().getId() + decrypt_string.decrypt(new int[]{43582, 99, 30}) + String.format(format, args);
    }

    private static String joinStrings(String[] strings) {
        // Handled separately because the last-element append below would index -1 on an empty
        // array.
        if (strings.length == 0) {
            return decrypt_string.decrypt(new int[]{13776, 139, 141});
        } else {
            StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{8266, 17}));
            // Stops one short of the end so the separator never trails; the last element is
            // appended after the loop.
            for (int i = 0, len = strings.length - 1; i < len; i++) {
                sb.append(strings[i]).append(decrypt_string.decrypt(new int[]{52427, 231, 235}));
            }
            sb.append(strings[strings.length - 1]).append(decrypt_string.decrypt(new int[]{4840, 181}));
            return sb.toString();
        }
    }

}
