package com.ss.android.socialbase.appdownloader.install;

import android.os.Build;

/**
 * Reads what the device says about itself for the ROM checks.
 */
public class EnvironmentChecker {

    /** The device's build name (Build.DEVICE), never null. */
    public static String getDeviceIdentifier() {
        return String.valueOf(Build.DEVICE);
    }
}
