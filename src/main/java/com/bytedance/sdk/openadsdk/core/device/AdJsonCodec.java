package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

import org.json.JSONObject;

/**
 * The JSON forms of a cache entry. The keys of an entry's fields are not in the tree (nothing in
 * it names them, and nothing stores an entry: AdDiskCacheManager.saveAdEntry has no caller), so no form
 * carries them.
 */
public class AdJsonCodec {

    /** Null: the ad's JSON leaves the entry out. */
    public static JSONObject toJson(AdCacheEntry entry) {
        return null;
    }

    /** The entry's stored form: empty, its keys being unknown (see above). */
    public static JSONObject toCacheJson(AdCacheEntry entry, String key) {
        return new JSONObject();
    }

    /** No stored text reads back as an entry (null): nothing stores one's fields. */
    public static AdCacheEntry parseCacheEntry(String text) {
        return null;
    }

    /**
     * Written for the live bridge: the ad an int handle of the live plugin stands for. Nothing in
     * the tree hands out such handles, so no handle stands for an ad (null).
     */
    public static com.bytedance.sdk.openadsdk.core.config.AdData decode(Integer id) {
        return null;
    }
}
