/*
 * Converts strings to and from URL-safe Base64 text with Android's Base64, using the platform
 * default charset for bytes.
 */
package com.bytedance.sdk.component.request.provider;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;

public class Base64Utils {
    public static String encodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{60873});
        }
        // Flags 10 combine URL_SAFE and NO_WRAP, so output uses '-' and '_' with no line breaks,
        // matching what decodeBase64 expects.
        return Base64.encodeToString(str.getBytes(), 10);
    }

    public static String decodeBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{6962});
        }
        return new String(Base64.decode(str, 10));
    }
}
