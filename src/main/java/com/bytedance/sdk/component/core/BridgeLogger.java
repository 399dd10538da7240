/*
 * Gates Android logging and optional exception throwing behind one static flag that setEnabled
 * writes, so every method here does nothing until logging is switched on. The overloads of warn
 * and error that take a Throwable log twice: once with the throwable attached, and once as a
 * prefix string followed by Log.getStackTraceString of it.
 */
package com.bytedance.sdk.component.core;

import android.util.Log;

import com.common.decrypt_string;

class BridgeLogger {
    /**
     * Static, so a single setting covers every caller in the process; it starts false.
     */
    private static boolean enabled;

    static void setEnabled(boolean enabled) {
        BridgeLogger.enabled = enabled;
    }

    static void info(String message) {
        if (enabled) {
            Log.i(decrypt_string.decrypt(new int[]{32935, 237, 212, 229, 213, 206, 195, 192, 194, 149}), message);
        }
    }

    static void warn(String message) {
        if (enabled) {
            Log.w(decrypt_string.decrypt(new int[]{39847, 237, 212, 229, 213, 206, 195, 192, 194, 149}), message);
        }
    }

    static void warn(String message, Throwable error) {
        if (enabled) {
            String tag = decrypt_string.decrypt(new int[]{1067, 97, 88, 105, 89, 66, 79, 76, 78, 25});
            Log.w(tag, message, error);
            Log.w(tag, decrypt_string.decrypt(new int[]{39617, 146, 181, 160, 162, 170, 181, 179, 160, 162, 164, 251, 225}) + Log.getStackTraceString(error));
        }
    }

    static void error(String message, Throwable error) {
        if (enabled) {
            String tag = decrypt_string.decrypt(new int[]{55968, 234, 211, 226, 210, 201, 196, 199, 197, 146});
            Log.e(tag, message, error);
            Log.e(tag, decrypt_string.decrypt(new int[]{29099, 248, 223, 202, 200, 192, 223, 217, 202, 200, 206, 145, 139}) + Log.getStackTraceString(error));
        }
    }

    /**
     * 仅在 setEnabled(true) 时抛出传入的异常，否则忽略。
     */
    static void throwIfEnabled(RuntimeException error) {
        // When disabled, the exception the caller already built is simply discarded.
        if (enabled) {
            throw error;
        }
    }
}
