package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * Reads what the device says about itself for the ROM checks.
 */
public class EnvironmentChecker {

    /** The device's build name (Build.DEVICE), never null. */
    public static String getDeviceIdentifier() {
        return String.valueOf(Build.DEVICE);
    }

    // The system properties these report are named by hidden strings; they stay unset (null), so
    // the device info leaves them out.

    public static String getBuildProperty() {
        return null;
    }

    public static String getBootProperty() {
        return null;
    }

    public static String getMiscProperty() {
        return null;
    }

    public static String getProductProperty() {
        return null;
    }

    /** A build signed with test keys. */
    public static boolean isTestBuild() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /** The developer options switch in the global settings. */
    public static boolean isDevelopmentEnabled(Context context) {
        return context != null && Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    /** An su binary in one of the system binary folders. */
    public static boolean isRootedEnvironment() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
