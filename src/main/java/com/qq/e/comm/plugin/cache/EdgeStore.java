package com.qq.e.comm.plugin.cache;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Custom config pushed by each edge source, kept in memory per source. A flat lookup reads the
 * key from the sources in the order they were first seen; a nested lookup reads it from the sub
 * key's object. A null update drops the source.
 */
class EdgeStore {
    private final Map<String, JSONObject> sources = new LinkedHashMap<>();

    synchronized void update(String source, JSONObject customConf) {
        if (customConf == null) {
            sources.remove(source);
        } else {
            sources.put(source, customConf);
        }
    }

    synchronized Object get(String key) {
        for (JSONObject conf : sources.values()) {
            Object value = conf.opt(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    synchronized Object get(String key, String subKey) {
        for (JSONObject conf : sources.values()) {
            JSONObject sub = conf.optJSONObject(subKey);
            Object value = sub == null ? null : sub.opt(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }
}
