/*
 * Converts camel-case text to lower snake case: each ASCII capital becomes its lowercase letter,
 * preceded by an underscore unless it is the first output character. The two-argument form can
 * drop the first character before converting.
 */
package com.bytedance.sdk.component.router.util;

import android.text.TextUtils;

import com.common.decrypt_string;

public class StringUtils {

    public static String toSnakeCase(String str) {
        if (TextUtils.isEmpty(str)) {
            // Empty or null input returns a fixed string instead of throwing.
            return decrypt_string.decrypt(new int[]{719});
        }
        try {
            StringBuilder result = new StringBuilder();
            int length = str.length();
            for (int i = 0; i < length; i++) {
                char c = str.charAt(i);
                // Adding 32 maps 'A'..'Z' to 'a'..'z', so "userId" becomes "user_id" and "URL"
                // becomes "u_r_l"; other capitals pass through unchanged.
                if (c>= 'A' && c <= 'Z') {
                    if (result.length() > 0) {
                        result.append('_');
                    }
                    result.append((char) (c + 32));
                } else {
                    result.append(c);
                }
            }
            return result.toString();
        } catch (Throwable e) {
            return decrypt_string.decrypt(new int[]{719});
        }

    }

    public static String toSnakeCase(String str, boolean ignoreFirst) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{29332});
        }
        // Dropping the first character turns "mName" into "Name" and then "name"; a one-character
        // input leaves empty text, which the other overload handles.
        return toSnakeCase(ignoreFirst ? str.substring(1) : str);
    }
}
