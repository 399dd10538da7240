/*
 * Thin wrapper over android.util.Log that puts a decoded prefix in front of every tag. It returns
 * Log's own int result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import com.common.decrypt_string;

public final class Logger {
    private static String prefixTag(String str) {
        String valueOf = String.valueOf(str);
        // String.valueOf makes a null tag appear as the text "null" after the prefix instead of
        // failing.
        return decrypt_string.decrypt(new int[]{10322,13,4,13}).concat(valueOf);
    }

    public static int error(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int error(String tag, String msg, Throwable th) {
        return Log.e(prefixTag(tag), msg, th);
    }

    public static int info(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }
}
