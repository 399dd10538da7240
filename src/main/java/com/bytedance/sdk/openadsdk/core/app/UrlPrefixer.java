/*
 * Builds a string by appending the given suffix to the user agent held by SettingsStore, or to a
 * built-in constant when none is stored.
 */
package com.bytedance.sdk.openadsdk.core.app;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.common.decrypt_string;

public class UrlPrefixer {

    /**
     * 拼接UA
     */
    public static String prependUserAgent(String secUid) {
        // String concatenation turns a null secUid into the text "null" instead of throwing.
        String ua = SettingsStore.getInstance().getUserAgent();
        if (TextUtils.isEmpty(ua)) {
            ua = decrypt_string.decrypt(new int[]{7774, 54, 42, 42, 46, 45, 100, 113, 113, 45, 56, 109, 115, 56, 59, 115, 42, 49, 45, 112, 46, 57, 50, 45, 42, 63, 42, 46, 115, 42, 49, 43, 42, 55, 63, 49, 112, 61, 49, 51, 113, 49, 60, 52, 113, 61, 45, 52, 115, 45, 58, 53, 115, 45, 42, 63, 42, 55, 61, 113, 61, 45, 52, 1, 63, 45, 45, 59, 42, 45, 113
            }
            ) + secUid;
        } else {
            ua += secUid;
        }
        return ua;
    }
}
