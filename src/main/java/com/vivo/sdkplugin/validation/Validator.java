/*
 * Two static string checks, each compiling a fixed regular expression on every call and requiring
 * the whole input to match it.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.regex.Pattern;

public class Validator {
    public static boolean isValid(String value) {
        boolean result = false;
        // Null or empty input, or input without a fixed substring, returns false before any
        // pattern is compiled.
        if (TextUtils.isEmpty(value) || !value.contains(decrypt_string.decrypt(new int[]{15171, 3})))
            return result;

        Pattern p = Pattern.compile(decrypt_string.decrypt(new int[]{48341, 139, 142, 180, 248, 175, 148, 248, 143, 229, 248, 236, 136, 142, 137, 162, 137, 251, 248, 136, 255, 142, 180, 248, 175, 148, 248, 143, 229, 248, 236, 136, 149, 142, 180, 248, 175, 148, 248, 143, 229, 248, 236, 136, 142, 137, 162, 137, 251, 248, 136, 255, 142, 180, 248, 175, 148, 248, 143, 229, 248, 236, 136, 137, 251, 142, 180, 248, 175, 148, 248, 143, 136, 142, 180, 248, 175, 148, 248, 143, 137, 251, 136, 255, 142, 180, 248, 175, 148, 248, 143, 136, 241}));
        // matches() requires the entire string to fit the pattern, not just part of it.
        return p.matcher(value).matches();
    }

    public static boolean matchesPattern(String value) {
        // There is no emptiness check here: the value goes straight to the matcher.
        Pattern p = Pattern.compile(decrypt_string.decrypt(new int[]{64526, 80, 85, 62, 35, 55, 83, 117, 63, 63, 115, 42}));
        return p.matcher(value).matches();
    }

}
