package com.vivo.ad.cache;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * The ROM version of a vivo phone.
 */
public class RomUtils {

    /** The vivo OS version property, or the build display id when the ROM sets none. */
    public static String getRomInfo(Context context) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, "ro.vivo.os.version", "");
            if (value != null && !value.isEmpty()) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return Build.DISPLAY;
    }
}
