/*
 * Builds a map from a JSON object of named feature entries, keeping only those that pass
 * FeatureItem.isValid, and can write the map back under the same key. Each entry holds a type, a
 * text, a url and an extra string. The static lookups take an AdData, fetch its map, and fall back
 * to 0 or a fixed decrypted string when the ad, the map or the named entry is absent.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureConfigMap {

    /**
     * Keys are the names from the JSON object. Entries are added only by the constructor, and only
     * entries that passed isValid.
     */
    public Map<String, FeatureItem> entries = new HashMap<>();

    private static class FeatureItem {

        public int type;
        public String url;
        public String text;
        public String extra;

        /**
         * Each field is read in its own try block, and an exception returns early, leaving the
         * later fields at their defaults. With null JSON the first read throws, so type stays 0
         * and every string stays null; isValid then rejects the item.
         */
        public FeatureItem(JSONObject json) {
            try {
                this.type = json.optInt(decrypt_string.decrypt(new int[]{40419, 151, 154, 147, 134}));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                this.text = json.optString(decrypt_string.decrypt(new int[]{65531, 142, 137, 151}));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                this.url = json.optString(decrypt_string.decrypt(new int[]{44238, 190, 167, 170}));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                this.extra = json.optString(decrypt_string.decrypt(new int[]{35722, 239, 233, 229, 231, 213, 230, 227, 252, 239, 213, 250, 235, 248, 235, 231, 249}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{31934, 202, 199, 206, 219}), type);
                json.put(decrypt_string.decrypt(new int[]{16003, 246, 241, 239}), text);
                json.put(decrypt_string.decrypt(new int[]{14652, 76, 85, 88}), url);
                json.put(decrypt_string.decrypt(new int[]{6517, 16, 22, 26, 24, 42, 25, 28, 3, 16, 42, 5, 20, 7, 20, 24, 6}), extra);
            } catch (JSONException e) {
                // The JSONException is rethrown unchecked, so the outer toJson catch abandons the
                // whole features object rather than just this entry.
                throw new RuntimeException(e);
            }
            return json;
        }

        /**
         * Type 3 requires a non-empty extra; every other type requires a non-empty text. For
         * example, a type-3 entry with text but no extra is dropped.
         */
        public boolean isValid() {
            if (3 == type) {
                return !TextUtils.isEmpty(extra);
            } else {
                return !TextUtils.isEmpty(text);
            }
        }
    }

    public FeatureConfigMap(JSONObject json) {
        try {
            // One catch covers the whole loop, so an exception part-way through keeps the entries
            // added so far. Null JSON throws here and leaves the map empty.
            JSONObject features = json.optJSONObject(decrypt_string.decrypt(new int[]{35093, 102, 96, 119, 74, 118, 122, 123, 99, 112, 103, 97, 74, 121, 124, 123, 126}));
            if (features != null) {
                Iterator<String> keys = features.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    // When a value is not a JSON object, optJSONObject gives null; the resulting
                    // item has only default fields, fails isValid, and is skipped.
                    FeatureItem featureItem = new FeatureItem(features.optJSONObject(key));
                    if (featureItem.isValid()) {
                        this.entries.put(key, featureItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole features object is built before anything touches json, so a failure on any entry
     * means nothing is written at all.
     */
    public void toJson(JSONObject json) {
        JSONObject features;
        try {
            features = new JSONObject();
            for (Map.Entry<String, FeatureItem> entry : entries.entrySet()) {
                features.put(entry.getKey(), entry.getValue().toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            json.put(decrypt_string.decrypt(new int[]{36136, 91, 93, 74, 119, 75, 71, 70, 94, 77, 90, 92, 119, 68, 65, 70, 67}), features);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static FeatureConfigMap getConfigMap(AdData info) {
        if (info == null) {
            return null;
        }
        return info.getFeatureConfigMap();
    }

    /**
     * True only if the entry exists and its text is non-empty. A type-3 entry kept for its extra
     * but lacking text therefore returns false.
     */
    public static boolean hasEntry(AdData info, String entry) {
        FeatureConfigMap map = getConfigMap(info);
        if (null == map) {
            return false;
        } else if (map.entries.containsKey(entry)) {
            String text = FeatureConfigMap.getEntryText(info, entry);
            return !TextUtils.isEmpty(text);
        } else {
            return false;
        }
    }

    /**
     * Returns 0 both when the entry is missing and when its stored type is 0; the two cases cannot
     * be told apart.
     */
    public static int getEntryType(AdData info, String entry) {
        FeatureConfigMap map = getConfigMap(info);
        if (null == map) {
            return 0;
        }
        FeatureItem featureItem = map.entries.get(entry);
        if (null == featureItem) {
            return 0;
        }
        return featureItem.type;
    }

    /**
     * For a missing map or entry this returns a fixed decrypted string. A stored entry may hold an
     * empty text if it passed validation through extra.
     */
    public static String getEntryText(AdData info, String entry) {
        FeatureConfigMap map = getConfigMap(info);
        if (null == map) {
            return decrypt_string.decrypt(new int[]{28798});
        }
        FeatureItem featureItem = map.entries.get(entry);
        if (null == featureItem) {
            return decrypt_string.decrypt(new int[]{28798});
        }
        return featureItem.text;
    }

    public static String getEntryUrl(AdData info, String entry) {
        FeatureConfigMap map = getConfigMap(info);
        if (null == map) {
            return decrypt_string.decrypt(new int[]{64501});
        }
        FeatureItem featureItem = map.entries.get(entry);
        if (null == featureItem) {
            return decrypt_string.decrypt(new int[]{64501});
        }
        return featureItem.url;
    }

    public static String getEntryExtra(AdData info, String entry) {
        FeatureConfigMap map = getConfigMap(info);
        if (null == map) {
            return decrypt_string.decrypt(new int[]{54256});
        }
        FeatureItem featureItem = map.entries.get(entry);
        if (null == featureItem) {
            return decrypt_string.decrypt(new int[]{54256});
        }
        return featureItem.extra;
    }
}
