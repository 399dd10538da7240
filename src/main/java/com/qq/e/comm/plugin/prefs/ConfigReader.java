package com.qq.e.comm.plugin.prefs;

import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.request.AdType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The config block (JsonWrapper.ext) of the latest ad response, kept per ad type and as the
 * latest overall. Reads from a given response's block fall back to the latest block, then to the
 * default.
 */
public class ConfigReader {
    private static final ConfigReader instance = new ConfigReader();

    private volatile JsonWrapper latest = new JsonWrapper(null);
    private final Map<Integer, JsonWrapper> byType = new ConcurrentHashMap<>();

    public static ConfigReader getInstance() {
        return instance;
    }

    /**
     * Keeps a response's config; a response without a config block changes nothing.
     */
    public void update(JsonWrapper config, AdType adType) {
        if (config == null || config.ext == null) {
            return;
        }
        latest = config;
        if (adType != null) {
            byType.put(adType.getCode(), config);
        }
    }

    public JsonWrapper getConfig() {
        return latest;
    }

    /**
     * The latest config of the ad type with this code, else the latest overall.
     */
    public JsonWrapper getConfig(int typeCode) {
        JsonWrapper w = byType.get(typeCode);
        return w != null ? w : latest;
    }

    private static Object opt(JsonWrapper config, String key) {
        return config == null || config.ext == null || key == null ? null : config.ext.opt(key);
    }

    public int readInt(JsonWrapper config, String key, int defaultValue) {
        Object v = opt(config, key);
        if (v == null) {
            v = opt(latest, key);
        }
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public int read(JsonWrapper config, String key, int defaultValue) {
        return readInt(config, key, defaultValue);
    }

    public int getIntFor(JsonWrapper config, String key, int defaultValue) {
        return readInt(config, key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return readInt(null, key, defaultValue);
    }

    /**
     * key inside the object named group of the latest config block.
     */
    public int getInt(String group, String key, int defaultValue) {
        JSONObject g = latest.ext == null || group == null ? null : latest.ext.optJSONObject(group);
        Object v = g == null ? null : g.opt(key);
        return v instanceof Number ? ((Number) v).intValue() : getInt(key, defaultValue);
    }

    public String readString(JsonWrapper config, String key, String defaultValue) {
        Object v = opt(config, key);
        if (v == null) {
            v = opt(latest, key);
        }
        return v == null ? defaultValue : v.toString();
    }
}
