/*
 * Persists AdCacheEntry records as JSON strings in one PreferenceStore, obtained from CacheFactory
 * by a fixed name and keyed by the caller's key. Reads parse the string back; any failure on a
 * read yields null, and any failure on a write skips it silently.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.openadsdk.core.device.AdJsonCodec;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.common.decrypt_string;

public class CacheStore {
    /**
     * Static, so every CacheStore instance reads and writes the same store.
     */
    private static final PreferenceStore storage = CacheFactory.getStore(decrypt_string.decrypt(new int[]{33001, 143, 156, 133, 133, 182, 155, 140, 158, 136, 155, 141, 182, 136, 141, 154, 133, 134, 157}));

    public AdCacheEntry getEntry(String key) {
        try {
            String json = storage.getString(key, null);
            return AdJsonCodec.parseCacheEntry(json);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public void putEntry(String key, AdCacheEntry entry) {
        try {
            // A null entry or empty key is ignored; the key is passed into the JSON as well as
            // used as the preference key.
            if (entry != null && !TextUtils.isEmpty(key)) {
                String json = AdJsonCodec.toCacheJson(entry, key).toString();
                storage.putString(key, json);
            }
        } catch (Throwable ignored) {
        }
    }
}
