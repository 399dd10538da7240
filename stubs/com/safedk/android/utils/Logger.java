package com.safedk.android.utils;

import android.util.Log;

/** Stand-in for SafeDK's logger (the SafeDK SDK is not part of this app): writes to the log. */
public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
