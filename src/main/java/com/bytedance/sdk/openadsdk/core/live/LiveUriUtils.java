package com.bytedance.sdk.openadsdk.core.live;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/** Query parameters of the live room links. */
public class LiveUriUtils {

    /**
     * The decoded value of the query parameter key, or null when there is no uri, no such
     * parameter, or the uri has no query part to read (an opaque uri).
     */
    public static String getQueryParameter(Uri uri, String key) {
        if (uri == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** uri with each entry of params appended as a query parameter, in the map's order. */
    public static Uri appendQueryParameters(Uri uri, Map<String, String> params) {
        if (uri == null || params == null || params.isEmpty()) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
