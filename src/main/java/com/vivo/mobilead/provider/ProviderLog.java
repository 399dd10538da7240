package com.vivo.mobilead.provider;

import android.util.Log;

// Log of the content provider helpers
final class ProviderLog {

    private ProviderLog() {
    }

    static void info(String tag, String message) {
        Log.i(tag, message);
    }

    static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
