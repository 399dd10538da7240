/*
 * Each parser trims the text before reading it, and null or empty text returns the default without
 * parsing. When the whole-number reads fail, they retry the text as a double and truncate it.
 */
package com.bytedance.adsdk.ugeno.utils;

import android.text.TextUtils;

/** Reads template attribute text as numbers and flags; empty or malformed text gives the default. */
public final class NumberParser {
    private NumberParser() {
    }

    public static float parseFloat(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // "12.0" is still read as 12.
            try {
                // The cast truncates toward zero and saturates: "-2.7" gives -2, and "3000000000"
                // gives Integer.MAX_VALUE rather than the default.
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
    }

    public static long parseLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                // This is the same fallback for longs: "1e3" gives 1000, and "7.9" gives 7.
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
    }

    /** "true" and "false" in any case; anything else gives the default. */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // Because of the trim, " TRUE " reads as true; "1" and "yes" give the default.
        String text = value.trim();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        return defaultValue;
    }
}
