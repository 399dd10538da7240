package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a cache entry to JSON and reads it back. The keys are this codec's own, used only for
 * the store's round trip: what {@link #toCacheJson} writes, {@link #parseCacheEntry} reads. The
 * keys of the entry inside the ad's JSON ({@link #toJson}) are not in the tree, so that stays unset.
 */
public class AdJsonCodec {

    /** Null: the ad's JSON leaves the entry out. */
    public static JSONObject toJson(AdCacheEntry entry) {
        return null;
    }

    private static JSONObject fields(AdCacheEntry entry) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("slot_id", entry.getSlotId());
        json.put("key", entry.getKey());
        json.put("cache_type", entry.getCacheType());
        json.put("source_tag", entry.getSourceTag());
        json.put("value", entry.getValue());
        return json;
    }

    /** The entry under its store key, with the ad it holds. */
    public static JSONObject toCacheJson(AdCacheEntry entry, String key) throws JSONException {
        JSONObject json = fields(entry);
        json.put("key", key);
        if (entry.getMeta() != null) {
            json.put("meta", entry.getMeta().getJsonSnapshot());
        }
        return json;
    }

    /** Null for empty text; throws on text that is not an entry. */
    public static AdCacheEntry parseCacheEntry(String text) throws JSONException {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        JSONObject json = new JSONObject(text);
        AdCacheEntry entry = new AdCacheEntry();
        entry.setSlotId(json.optString("slot_id", null));
        entry.setKey(json.optString("key", null));
        entry.setCacheType(json.optInt("cache_type"));
        entry.setSourceTag(json.optString("source_tag", null));
        entry.setValue(json.optString("value", null));
        JSONObject meta = json.optJSONObject("meta");
        if (meta != null) {
            entry.setMeta(AdParser.parse(meta));
        }
        return entry;
    }

    /**
     * Written for the live bridge: the ad an int handle of the live plugin stands for. Nothing in
     * the tree hands out such handles, so no handle stands for an ad (null).
     */
    public static com.bytedance.sdk.openadsdk.core.config.AdData decode(Integer id) {
        return null;
    }
}
