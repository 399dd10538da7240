package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Checks on the app's own build.
 */
public class RootDetector {

    /** True when the app is built debuggable. */
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
