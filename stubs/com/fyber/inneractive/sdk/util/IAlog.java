package com.fyber.inneractive.sdk.util;

import android.util.Log;

/** Stand-in for the Fyber SDK's log (outside code): writes the formatted line to the log. */
public final class IAlog {
    public static void f(String message, Object... args) {
        Log.w("IAlog", String.format(message, args));
    }
}
