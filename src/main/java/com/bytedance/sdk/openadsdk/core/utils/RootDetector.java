package com.bytedance.sdk.openadsdk.core.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;

/** Signs that the device is rooted, reported with the device's metrics. */
public class RootDetector {
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};

    /** A system built with test keys. */
    public static boolean isRootedByPrimaryCheck() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    /** An su binary in one of the usual system folders. */
    public static boolean isRootedBySecondaryCheck() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** The first su on the PATH, or "" when there is none. */
    public static String findSuPath() {
        String path = System.getenv("PATH");
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        for (String dir : path.split(":")) {
            File su = new File(dir, "su");
            if (su.exists()) {
                return su.getAbsolutePath();
            }
        }
        return "";
    }

    /** Whether this process may run the su at path. */
    public static boolean isSuAccessible(String path) {
        return !TextUtils.isEmpty(path) && new File(path).canExecute();
    }
}
