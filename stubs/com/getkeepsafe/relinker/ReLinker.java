package com.getkeepsafe.relinker;

import android.content.Context;

/**
 * Stand-in for ReLinker (an AAR, not on the class path). ReLinker unpacks a native library from
 * the APK when the system loader fails; here there is no APK, so it loads through the system.
 */
public class ReLinker {
    public static void loadLibrary(Context context, String library) {
        System.loadLibrary(library);
    }
}
