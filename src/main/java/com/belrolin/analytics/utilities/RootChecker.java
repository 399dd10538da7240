package com.belrolin.analytics.utilities;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted: a test-keys build, or an su binary or a root manager app
 * in one of the usual places.
 */
public class RootChecker {

    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    public static boolean isRootedDevice() {
        return hasTestKeys() || hasRootFile();
    }

    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasRootFile() {
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
