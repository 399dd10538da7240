/*
 * Keeps JSON config objects in a memory map backed by preferences, and queues report events into
 * the event database on the injected executor. The constructor reads two ID sets from the plugin
 * config, and those sets decide in reportItem which events are stored. It then clears old database
 * rows at most once per day, using IDs taken from config. loadJsonObject, cacheJson, removeCached
 * and isExpired all work on the same memory map and preference keys, so a key removed through one
 * path is gone from both stores.
 */
package com.qq.e.comm.plugin.edgeanalytics.cache;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.TimeRangeUtil;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.edgeanalytics.prefs.PrefsHelper;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class EdgeCacheManager {

    private final Context appContext;
    
    private final ExecutorService executor;
    
    private final Map<String, JSONObject> jsonCache;

    /**
     * Events whose ID is in this set are never stored by reportItem, whatever the sampling flag.
     */
    private HashSet<Integer> excludedIds;
    
    /**
     * When sampling is enabled, only events whose ID is in this set are stored; it is replaced
     * whole by loadIdSets and never changed afterwards.
     */
    private HashSet<Integer> sampleIds;

    public EdgeCacheManager(ExecutorService executor) {
        this.appContext = PluginManager.getInstance().getAppContext();
        this.executor = executor;
        this.jsonCache = new ConcurrentHashMap<String, JSONObject>();
        // loadIdSets must run before any reportItem call, because reportItem reads both sets
        // without a null check.
        loadIdSets();
        refreshIds();
        String key = decrypt_string.decrypt(new int[]{10046, 86, 95, 77, 78});
        if (!PrefsHelper.getBoolean(key, false)) {
            PrefsHelper.putBoolean(key, true);
        }
    }

    /**
     * Splits the config string and parses each piece as an int; empty input gives an empty set. If
     * a piece fails to parse, the exception is logged and the IDs added before it are still
     * returned.
     */
    private HashSet<Integer> parseIdSet(String idString) {
        String separator = decrypt_string.decrypt(new int[]{63849, 69});
        HashSet<Integer> dataset = new HashSet<Integer>();
        if (TextUtils.isEmpty(idString)) {
            return dataset;
        }

        try {
            String[] parts = idString.split(separator);
            if (parts == null || parts.length <= 0) {
                return dataset;
            }
            for (String str : parts) {
                dataset.add(Integer.parseInt(str));
            }
        } catch (Exception e) {
            Logger.logException(e.getMessage(), e);
        }
        return dataset;
    }

    /**
     * Does nothing unless a preference flag is true; otherwise, on the shared I/O pool, it clears
     * every preference and passes a null ID array to clearExpired.
     */
    public static void flushPendingReports() {
        String key = decrypt_string.decrypt(new int[]{5779, 251, 242, 224, 227});
        if (!PrefsHelper.getBoolean(key, false)) {
            return;
        }
        
        ThreadPools.ioExecutor.submit(new Runnable() {
            @Override
            public void run() {
                PrefsHelper.clear();
                EventDatabase.getInstance(PluginManager.getInstance().getAppContext()).clearExpired((int[]) null);
            }
        });
    }

    /**
     * Runs clearExpired on the manager's executor, so the caller never waits on the database.
     */
    private void submitReports(final int[] ids) {
        EdgeCacheManager.this.executor.submit(new Runnable() {
            @Override
            public void run() {
                EventDatabase.getInstance(EdgeCacheManager.this.appContext).clearExpired(ids);
            }
        });
    }

    private String readCachedValue(String cacheName) {
        if (TextUtils.isEmpty(cacheName)) {  
            return null;
        }
        return PrefsHelper.getString(cacheName, null);
    }

    /**
     * Throttled to once per 86,400,000 ms (24 hours) by a stored timestamp. For example, a last
     * run at 1,000 ms means nothing happens until the clock reaches 86,401,000. The timestamp is
     * written only after every ID has parsed, so an empty or bad config string leaves it unchanged
     * and the work is retried by the next manager that is built.
     */
    private void refreshIds() {
        long current = System.currentTimeMillis();

        int[] name = new int[]{60011, 7, 15, 15, 31, 2, 6, 14};
        String prefsKey = decrypt_string.decrypt(name);

        long lastTime = PrefsHelper.getLong(prefsKey, 0L);
        
        if (current - lastTime < 86400000L) {
            return;
        }
        
        String idString = PluginManager.getInstance().getHelper().getStringOr(
            decrypt_string.decrypt(new int[]{20767, 122, 114, 123, 122, 123}),
            decrypt_string.decrypt(new int[]{26648})
        );

        try {
            if (TextUtils.isEmpty(idString)) {
                return;
            }

            String separator = decrypt_string.decrypt(new int[]{60178, 62});
            
            String[] parts = idString.split(separator);
            int[] ids = new int[parts.length];
            
            for (int i = 0; i < parts.length; i++) {
                ids[i] = Integer.parseInt(parts[i]);
            }

            PrefsHelper.putLong(prefsKey, System.currentTimeMillis());
            submitReports(ids);
            
        } catch (Exception e) {
            Logger.logException(e.getMessage(), e);
        }
    }

    private void loadIdSets() {
        ConfigManager config = PluginManager.getInstance().getHelper();
        this.excludedIds = this.parseIdSet(config.getStringOr(
            decrypt_string.decrypt(new int[]{49275, 30, 30, 18, 12, 23, 8, 15}),
            decrypt_string.decrypt(new int[]{10133})));

        this.sampleIds = this.parseIdSet(PluginManager.getInstance().getHelper().getStringOr(
            decrypt_string.decrypt(new int[]{55863, 82, 82, 94, 85, 91, 68, 67}),
            decrypt_string.decrypt(new int[]{10133})));
    }

    /**
     * Looks in the memory map first and falls back to the preference string. An object parsed from
     * preferences is not put into the map. With autoInvalidate set, the object is returned only if
     * its stored field equals versionToken. A null or empty token, or a mismatch, deletes the key
     * from both stores and returns null.
     */
    public JSONObject loadJsonObject(String cacheKey, String versionToken, boolean autoInvalidate) {
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        JSONObject cachedObject = this.jsonCache.get(cacheKey);
        if (cachedObject == null) {
            String jsonString = readCachedValue(cacheKey);
            if (!TextUtils.isEmpty(jsonString)) {
                cachedObject = new JsonWrapper(jsonString).getJson();
            }
        }
        if (cachedObject == null) {
            return null;
        }

        if (!autoInvalidate) {
            return cachedObject;
        }
        
        int[] quanxian = new int[]{51224, 104, 112};
        String version = decrypt_string.decrypt(quanxian);

        if (TextUtils.isEmpty(versionToken) || !versionToken.equals(cachedObject.optString(version))) {
            removeCached(cacheKey);
            return null;
        }

        return cachedObject;
    }

    /**
     * Stores the event unless it is excluded, or sampling is on and its ID is missing from
     * sampleIds. For example, with sampleIds {5} and sampling on, event 7 is dropped and event 5
     * is stored unless 5 is also excluded.
     */
    public void reportItem(final ReportEvent event, boolean enableSampling) {
        if (!(enableSampling && !this.sampleIds.contains(event.getEventId())
            || this.excludedIds.contains(event.getEventId()))) {
            
            EdgeCacheManager.this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    EventDatabase.getInstance(EdgeCacheManager.this.appContext).insertEvent(event);
                }
            });
        }
    }

    public void cacheJson(String cacheKey, JSONObject configData) {
        this.jsonCache.put(cacheKey, configData);
    }

    /**
     * Returns false for null. A zero lifetime field falls back to defaultExpiration. A positive
     * lifetime is read in seconds: for a timestamp of 1,000,000 and a lifetime of 60, the result
     * is true while 1,060,000 is later than now. A non-positive lifetime instead checks whether a
     * day-start boundary from TimeRangeUtil is earlier than the stored timestamp.
     */
    public boolean isExpired(JSONObject cacheData, int defaultExpiration) {
        if (cacheData == null) {
            return false;
        }

        int expirationTime = cacheData.optInt(decrypt_string.decrypt(new int[]{33647, 6, 25}), 0);
        if (expirationTime == 0) {
            expirationTime = defaultExpiration;
        }

        long cacheTimestamp = cacheData.optLong(decrypt_string.decrypt(new int[]{18069, 225, 230}), 0);

        if (expirationTime > 0) {
            long expiryTimestamp = cacheTimestamp + (long) expirationTime * 1000L;
            return expiryTimestamp > System.currentTimeMillis();
        }

        long validUntilTimestamp = TimeRangeUtil.getDayStartMillis(expirationTime + 1);
        return validUntilTimestamp < cacheTimestamp;
    }

    /**
     * Removes the key from both the memory map and preferences, so neither loadJsonObject path can
     * return it afterwards.
     */
    public void removeCached(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        this.jsonCache.remove(cacheKey);
        PrefsHelper.removeKey(cacheKey);
    }

}
