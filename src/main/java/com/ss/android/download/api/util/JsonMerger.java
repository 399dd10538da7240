package com.ss.android.download.api.util;

import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

import java.util.Iterator;

/** JSON helpers of the download API: merging objects and reading longs given as text. */
public final class JsonMerger {
    private JsonMerger() {
    }

    /** A new object with the keys of all given objects; a later object's value wins. */
    public static JSONObject merge(JSONObject... objects) {
        JSONObject result = new JSONObject();
        if (objects == null) {
            return result;
        }
        for (JSONObject object : objects) {
            if (object == null) {
                continue;
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    result.put(key, object.opt(key));
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    /** The long under the key, also when it is stored as text; 0 when missing or not a number. */
    public static long optLong(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /**
     * Whether the download's MIME type is one the settings hand to the event delegate. The
     * settings key is a hidden string the tree does not hold, so no type matches.
     */
    public static boolean matchMimeType(DownloadSettings settings, String mimeType) {
        return false;
    }

    /** The first of the given strings that is not empty, or "" when there is none. */
    public static String join(String... parts) {
        if (parts != null) {
            for (String part : parts) {
                if (part != null && !part.isEmpty()) {
                    return part;
                }
            }
        }
        return "";
    }
}
