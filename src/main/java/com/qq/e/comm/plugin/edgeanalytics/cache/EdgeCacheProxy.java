/*
 * Gives callers one interface over three stores: the event database, preferences, and the memory
 * map of the shared EdgeCacheManager. Most methods pass straight to EventDatabase. cacheWithFlags
 * stamps a creation time on a JSON payload and writes it to the stores chosen by a bit mask.
 * loadJson reads through the manager without any version check.
 */
package com.qq.e.comm.plugin.edgeanalytics.cache;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.edgeanalytics.prefs.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EdgeCacheProxy {
    private final Context appContext;

    private final EdgeCacheManager manager;

    public EdgeCacheProxy(EdgeCacheManager manager) {
        this.appContext = PluginManager.getInstance().getAppContext();
        this.manager = manager;
    }

    /**
     * Returns whatever count EventDatabase.execute reports for the raw SQL string.
     */
    public int queryCount(String sql) {
        return EventDatabase.getInstance(appContext).execute(sql);
    }

    public int recordCount(String sql, String args) {
        return EventDatabase.getInstance(appContext).deleteRows(sql, args);
    }

    /**
     * An empty args leaves every store unchanged, and params is returned as is. An empty params
     * deletes only the preference entry; the memory map and database are not touched. The mask
     * defaults to 3 (preferences plus database), so an options value of 6, for example, writes to
     * memory and preferences only. The returned string includes the added timestamp field.
     */
    public String cacheWithFlags(String args, String params, JSONObject options) {
        if (TextUtils.isEmpty(args)) {
            return params;
        }
        if (TextUtils.isEmpty(params)) {
            PrefsHelper.removeKey(args);
            return params;
        }
        JsonWrapper configWrapper = new JsonWrapper(options);
        JSONObject configJson = configWrapper.getJson();
        int number = configJson.optInt(decrypt_string.decrypt(new int[]{56588, 127, 120, 104}), 3);

        long createTime = System.currentTimeMillis();

        JsonWrapper argsWrapper = new JsonWrapper(params);
        JSONObject argsJson = argsWrapper.put(decrypt_string.decrypt(new int[]{61351, 211, 212}), createTime).getJson();
        // This string is taken before the database branch removes fields, so the memory and
        // preference copies and the return value still hold both fields.
        String key = argsJson.toString();
        // flag bits: 4 = memory cache, 2 = preferences, 1 = event database
        if ((number & 4) > 0) {
            // The memory copy is built from the string, not from argsJson, so removing fields from
            // argsJson below does not change what is cached.
            this.manager.cacheJson(args, new JsonWrapper(key).getJson());
        }
        if ((number & 2) > 0) {
            PrefsHelper.putString(args, key);
        }
        if ((number & 1) > 0) {
            String eventCode = argsJson.optString(decrypt_string.decrypt(new int[]{43029, 101, 125}));
            argsJson.remove(decrypt_string.decrypt(new int[]{43029, 101, 125}));
            argsJson.remove(decrypt_string.decrypt(new int[]{61351, 211, 212}));
            String remaining = argsJson.toString();
            EventDatabase.getInstance(appContext).insertRow(args, remaining, eventCode, createTime);
        }
        return key;
    }

    /**
     * Returns -1 when either argument is empty or params is not a JSON array; otherwise it returns
     * the result of EventDatabase.insertAll.
     */
    public int insertEvents(String args, String params) {
        if (!TextUtils.isEmpty(args) && !TextUtils.isEmpty(params)) {
            try {
                JSONArray values = new JSONArray(params);
                return EventDatabase.getInstance(appContext).insertAll(args, values);
            } catch (JSONException e) {
                Logger.logException(e.getMessage(), e);
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Passes autoInvalidate false, so the cached object is returned whatever its version field
     * holds.
     */
    public JSONObject loadJson(String args) {
        return this.manager.loadJsonObject(args, null, false);
    }

    public JSONArray queryEvents(String args) {
        return EventDatabase.getInstance(appContext).query(args);
    }
}
