/*
 * Static helpers that read limits and time windows from edge analytics responses. Each limit
 * method builds a report with EdgeReportFactory, asks the EdgeAnalyticsManager singleton for the
 * cached JSON response to it, and reads one int field, falling back to 0 or a caller's default.
 * Plain value, string, config, count-map, set and reset calls pass straight to EdgeCacheStore.
 * isExpired and isWithinTimeRange compare those cached numbers with the current time.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.device.NetworkType;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.TimeRangeUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpireChecker extends EdgeCacheStore {
    /** The expire info an ad request carries for a position loaded at a time: none is kept in the tree (null). */
    public static JSONObject check(String posId, long loadTime) {
        return null;
    }

    /** The page loader's cache timeout and page size for a type: their keys are not in the tree (0: the caller's value). */
    public static int getTimeout(AdType adType) {
        return 0;
    }

    public static int getPageSize(AdType adType) {
        return 0;
    }

    /**
     * A missing cached response and a missing field both give 0, so callers cannot tell them
     * apart.
     */
    public static int getLimit(AdType adType) {
        JSONObject response = EdgeAnalyticsManager.getInstance().getCachedResponse(EdgeReportFactory.buildReport(adType));
        if (response == null) {
            return 0;
        }
        return response.optInt(decrypt_string.decrypt(new int[]{49146, 156, 128, 142, 147, 151, 159}), 0);
    }

    /**
     * Works like getLimit, but the report also carries the template and params, and a different
     * field is read.
     */
    public static int getLimitWithParams(AdType adType, String template, JsonWrapper params) {
        JSONObject response = EdgeAnalyticsManager.getInstance().getCachedResponse(EdgeReportFactory.buildAdReport(adType, template, params));
        if (response == null) {
            return 0;
        }
        return response.optInt(decrypt_string.decrypt(new int[]{35746, 195, 199, 214}), 0);
    }

    /**
     * Only NetworkType.WIFI selects the first field; any other type, null included, selects the
     * second. Without a cached response the caller's default is returned.
     */
    public static int getIntByNetwork(NetworkType networkType, int defaultValue) {
        JSONObject response = EdgeAnalyticsManager.getInstance().getCachedResponse(EdgeReportFactory.buildDefaultReport());
        if (response == null) {
            return defaultValue;
        }
        return response.optInt(NetworkType.WIFI.equals(networkType)
                ? decrypt_string.decrypt(new int[]{47499, 252, 237}) : decrypt_string.decrypt(new int[]{8870, 203, 196}),
                defaultValue);
    }

    public static Object getValue(String key, String field) {
        return EdgeCacheStore.getValue(key, field);
    }

    public static String getString(String key) {
        return EdgeCacheStore.getString(key);
    }

    /**
     * Gives null for a null object, and also when the field is missing or is not a JSON array.
     */
    public static JSONArray getArray(JSONObject object) {
        if (object == null) {
            return null;
        }
        return object.optJSONArray(decrypt_string.decrypt(new int[]{46284, 173, 160, 165, 191, 184}));
    }

    public static JSONObject getConfig(String key, AdType adType) {
        return EdgeCacheStore.getConfig(key, adType);
    }

    /**
     * Uses the same click report as getLoadLimit but reads a different field; with no response the
     * result is 0.
     */
    public static int getClickLimit(AdType adType) {
        JSONObject response = EdgeAnalyticsManager.getInstance().getCachedResponse(EdgeReportFactory.buildClickReport(adType));
        if (response == null) {
            return 0;
        }
        return response.optInt(decrypt_string.decrypt(new int[]{58367, 156, 140}), 0);
    }

    public static Map<String, Integer> getCountMap() {
        return EdgeCacheStore.getCountMap();
    }

    /** The setting that holds when the setting key expires. */
    public static String getExpireKey(String key) {
        // For example, "splash" becomes "splash_expire".
        return key + "_expire";
    }

    public static void setValue(String key, String value) {
        EdgeCacheStore.setValue(key, value);
    }

    /**
     * Uses the same click report as getClickLimit, reading another field, with 0 when there is no
     * response.
     */
    public static int getLoadLimit(AdType adType) {
        JSONObject response = EdgeAnalyticsManager.getInstance().getCachedResponse(EdgeReportFactory.buildClickReport(adType));
        if (response == null) {
            return 0;
        }
        return response.optInt(decrypt_string.decrypt(new int[]{64136, 252, 231}), 0);
    }

    public static void reset() {
        EdgeCacheStore.reset();
    }

    public static boolean isExpired(long startTime, AdType adType) {
        int limit = getLimit(adType);
        // A limit of 0 or less, or no cached response at all, gives false without reading the
        // clock.
        if (limit <= 0) {
            return false;
        }
        // limit is given in minutes
        return System.currentTimeMillis() - startTime <= limit * 1000 * 60L;
    }

    public static boolean isExpired(AdData adData) {
        // The ad's own timestamp and ad source are used as the start time and the type.
        return isExpired(adData.getTimestamp(), adData.getAdSource());
    }

    public static boolean isWithinTimeRange(AdType adType) {
        JSONObject config = EdgeAnalyticsManager.getInstance().getCachedResponse(EdgeReportFactory.buildReport(adType));
        if (config == null) {
            // With no cached config, every moment counts as inside the range.
            return true;
        }
        int s = config.optInt(decrypt_string.decrypt(new int[]{49052, 239, 232}), 0);
        int e = config.optInt(decrypt_string.decrypt(new int[]{21562, 95, 94}), 0);
        // A negative bound rejects all times, while equal bounds, 0 and 0 included, accept every
        // moment.
        if (s < 0 || e < 0) {
            return false;
        }
        if (s == e) {
            return true;
        }
        int now = TimeRangeUtil.currentMinuteOfDay();
        // start after end: the range wraps around
        return s < e ? now >= s && now < e : now >= s || now < e;
    }
}
