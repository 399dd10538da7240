/*
 * Writes to the Android log with a fixed prefix before the tag, but only while the static debug
 * flag is set. The flag defaults to false, so nothing is logged by default.
 */
package com.vivo.ad.cache;

import android.util.Log;

import com.common.decrypt_string;

class Logger {
  
    static boolean debug;

    static void logInfo(String tag, String msg) {
        if (debug) {
            Log.i( decrypt_string.decrypt(new int[]{39534,61,11,13,47,30,30,61,26,1,28,11,64}) + tag, msg);
        }
    }

    static void logError(String tag, String msg, Throwable throwable) {
        if (debug) {
            Log.e( decrypt_string.decrypt(new int[]{19700,167,145,151,181,132,132,167,128,155,134,145,218}) + tag, msg, throwable);
        }
    }
}
