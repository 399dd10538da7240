package com.vivo.ic;

import android.os.Build;

/**
 * Facts about the phone the SDK runs on.
 */
public class SystemUtils {

    /** Whether the phone is a vivo phone. */
    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }
}
