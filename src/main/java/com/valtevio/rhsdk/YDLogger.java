package com.valtevio.rhsdk;

import android.util.Log;

/**
 * The SDK's logger. d and i print only while DEBUG_MODES is on (the channel's debug switch from
 * its params); e, w and t (the call trace) always print.
 */
public class YDLogger {

    private static final String TAG = "YDSDK";

    public static boolean DEBUG_MODES = false;

    private static YDLogger instance;

    private YDLogger() {
    }

    public static YDLogger getInstance() {
        if (instance == null) {
            instance = new YDLogger();
        }
        return instance;
    }

    public void d(String msg) {
        if (DEBUG_MODES) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public void i(String msg) {
        if (DEBUG_MODES) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void t(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
