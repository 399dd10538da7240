/*
 * Tells whether a string equals either of two fixed values, using TextUtils.equals so a null value
 * does not throw. matchesWhenEnabled checks AdEnvironment.isEnabled first, and the && skips the
 * comparison entirely when that returns false.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.common.decrypt_string;

public class StringChecks {
    public static boolean matches(String value) {
        return TextUtils.equals(value, decrypt_string.decrypt(new int[]{18258, 52, 39, 62, 62, 33, 49, 32, 55, 55, 60, 13, 59, 60, 38, 55, 32, 33, 38, 59, 38, 59, 51, 62, 13, 51, 54})) || TextUtils.equals(value, decrypt_string.decrypt(new int[]{9356, 254, 233, 251, 237, 254, 232, 233, 232, 211, 250, 229, 232, 233, 227}));
    }

    public static boolean matchesWhenEnabled(String value) {
        return AdEnvironment.isEnabled() && matches(value);
    }
}
