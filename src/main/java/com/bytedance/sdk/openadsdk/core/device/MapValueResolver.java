/*
 * Returns the map's value under a fixed preferred key, or under a fixed fallback key when the
 * preferred value is missing or empty; a null or empty map gives null.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

public class MapValueResolver {

    public static String getTargetValue(Map<String, String> info) {

        if (info == null || info.isEmpty()) {
            return null;
        }
        String requestKey = decrypt_string.decrypt(new int[]{
                13106, 81, 93, 92, 70, 87, 92, 70, 31, 70, 75, 66, 87
        });
        // 首选 key 无值时改用备用 key
        if (TextUtils.isEmpty(info.get(requestKey))) {
            requestKey = decrypt_string.decrypt(new int[]{
                    35800, 155, 183, 182, 172, 189, 182, 172, 245, 140, 161, 168, 189
            });
        }
        // If the fallback key is absent too, this returns null.
        return info.get(requestKey);
    }
}
