/*
 * Reports the window height from the held context's display metrics. getInstance replaces the
 * shared instance whenever a context other than the held one is passed in.
 */
package com.valtevio.rhsdk.utils.phone;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of the device's window.
 */
public class PhoneWindowManagerUtils {

    private static PhoneWindowManagerUtils instance;
    private final Context context;

    private PhoneWindowManagerUtils(Context context) {
        this.context = context;
    }

    public static PhoneWindowManagerUtils getInstance(Context context) {
        // Contexts are compared by reference, so switching between contexts rebuilds the instance
        // on every switch.
        if (instance == null || instance.context != context) {
            instance = new PhoneWindowManagerUtils(context);
        }
        return instance;
    }

    /**
     * The window height in pixels.
     */
    public int getWindowHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
