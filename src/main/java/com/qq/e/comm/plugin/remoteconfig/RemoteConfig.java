package com.qq.e.comm.plugin.remoteconfig;

import android.text.TextUtils;

import com.qq.ads.comm.plugin.util.PrefsHelper;
import com.qq.e.comm.plugin.core.PluginManager;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Experiment values: a setting above 10000 is the id of an experiment whose value the
 * position's remote config gives. Resolved values are kept, sent with each ad request and saved so
 * that the next start knows them before any config arrives.
 */
public class RemoteConfig {
    private static final String KEY = "values";
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private final Map<String, Integer> values = new ConcurrentHashMap<String, Integer>();
    private volatile boolean loaded;

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Loads the values saved by an earlier start (once). */
    public void fetch() {
        if (loaded) {
            return;
        }
        loaded = true;
        String saved = PrefsHelper.getString(KEY, null);
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String id = keys.next();
                if (!values.containsKey(id)) {
                    values.put(id, json.optInt(id));
                }
            }
        } catch (Exception ignored) {
            // a damaged record is dropped
        }
    }

    /**
     * The value of experiment id for the position: its remote config's value, else the value
     * resolved before, else defValue.
     */
    public int resolveInt(String placementId, String id, int defValue) {
        JSONObject pos = PluginManager.getInstance().getHelper().getPosConfig(placementId);
        if (pos != null && pos.has(id)) {
            int value = pos.optInt(id, defValue);
            values.put(id, value);
            return value;
        }
        Integer value = values.get(id);
        return value != null ? value : defValue;
    }

    /** The resolved experiments (id to value), null when there are none. */
    public JSONObject toJson() {
        return values.isEmpty() ? null : new JSONObject(values);
    }

    public void persist() {
        JSONObject json = toJson();
        if (json == null) {
            PrefsHelper.removeKey(KEY);
        } else {
            PrefsHelper.putString(KEY, json.toString());
        }
    }
}
