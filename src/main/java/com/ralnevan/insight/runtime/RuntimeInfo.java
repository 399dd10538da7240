package com.ralnevan.insight.runtime;

import com.ralnevan.insight.crash.CacheStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The crash SDK's settings as the config server hands them out: one JSON object per app id
 * ("aid"), with switches and numbers under nested keys. Before any config is applied every part
 * stays enabled.
 */
public final class RuntimeInfo {
    /** 0: nothing applied, 1: applied from the cache file, 2: applied from the server. */
    private static volatile int state;
    private static volatile JSONArray configs;

    private RuntimeInfo() {
    }

    /**
     * A config from the server is also kept for the next start: CacheStore marks each of its app
     * ids updated (the cache stays fresh for their update interval) and saves it to the file its
     * load reads back, which applies it with fromServer false.
     */
    public static void applyConfig(JSONArray config, boolean fromServer) {
        configs = config;
        state = config == null ? state : (fromServer ? 2 : 1);
        if (fromServer && config != null) {
            for (int i = 0; i < config.length(); i++) {
                JSONObject object = config.optJSONObject(i);
                if (object != null) {
                    CacheStore.markUpdated(object.optString("aid"));
                }
            }
            CacheStore.save(config);
        }
    }

    public static boolean isInitialized() {
        return state != 0;
    }

    /** Whether any config has been applied. */
    public static boolean a() {
        return configs != null;
    }

    private static JSONObject configFor(Object key) {
        JSONArray array = configs;
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null && String.valueOf(key).equals(object.optString("aid"))) {
                return object;
            }
        }
        return null;
    }

    /** Whether the config holds settings for this app id. */
    public static boolean a(Object key) {
        return configFor(key) != null;
    }

    /** Whether events of this app id may be uploaded: when the config holds it. */
    public static boolean b(Object key) {
        return configFor(key) != null;
    }

    /** The number under the nested keys of the first config, or 0. */
    public static int getFlags(String[] path) {
        JSONArray array = configs;
        Object node = array == null ? null : array.optJSONObject(0);
        for (String key : path) {
            if (!(node instanceof JSONObject)) {
                return 0;
            }
            node = ((JSONObject) node).opt(key);
        }
        if (node instanceof Number) {
            return ((Number) node).intValue();
        }
        try {
            return node == null ? 0 : Integer.parseInt(String.valueOf(node));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The ANR white list: none, as the tree names no config field for it. */
    public static JSONArray getAnrConfig() {
        return null;
    }

    public static boolean isEnabled() {
        return getFlags(new String[]{"disable"}) != 1;
    }

    public static boolean isMultiProcessEnabled() {
        return getFlags(new String[]{"multi_process"}) == 1;
    }

    public static boolean isAllUploadEnabled() {
        return getFlags(new String[]{"upload_all"}) == 1;
    }

    public static int getState() {
        return state;
    }

    static JSONArray getConfigs() {
        return configs;
    }
}
