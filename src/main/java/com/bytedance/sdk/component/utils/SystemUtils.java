package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Reads system properties (written for DeviceInfoCollector's call).
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    /**
     * The value of the system property named key as a one-item list; an empty list when the
     * property is unset or can't be read.
     */
    public static ArrayList<String> getPropertyValues(Context context, String key) {
        ArrayList<String> values = new ArrayList<>();
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            if (!TextUtils.isEmpty(value)) {
                values.add(value);
            }
        } catch (Throwable ignore) {
            // not readable: no values
        }
        return values;
    }
}
