/*
 * Process-wide singleton that keeps, per cache key, a JSON array of two-field objects. Each array
 * lives in one of two private SharedPreferences files chosen by the useAlt flag, or goes through
 * SettingsClient when AdSettings.checkRemoteStore() is true. The update and delete methods read
 * the array, change it and write it back; they are not synchronized, so concurrent edits to the
 * same key can overwrite each other. The two load methods return the array as stored right now,
 * and also schedule a background task that rebuilds it from the file cache and writes it back, so
 * a refresh shows up only on a later call. loadAds skips storage and builds the array directly
 * from ExpressCacheManager.
 */
package com.bytedance.sdk.openadsdk.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.CacheFacade;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.adexpress.template.TemplateIndexEntry;
import com.bytedance.sdk.component.provider.SettingsClient;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.CacheEntry;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.ExpressCacheManager;
import com.common.decrypt_string;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCacheStore {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AdCacheStore sInstance;
    /**
     * Opened when the singleton is constructed, so AppContext must already hold a context on the
     * first getInstance call.
     */
    private volatile SharedPreferences mDefaultPrefs = AppContext.getContext().getSharedPreferences(
            decrypt_string.decrypt(new int[]{48341, 166, 165, 138, 177, 172, 187, 180, 184, 188, 182, 138, 161, 184, 165, 185, 138, 182, 186, 187, 179, 188, 178
            }
            ), Context.MODE_PRIVATE);
    private volatile SharedPreferences mAltPrefs = AppContext.getContext().getSharedPreferences(
            decrypt_string.decrypt(new int[]{56893, 78, 77, 98, 89, 68, 83, 92, 80, 84, 94, 98, 73, 80, 77, 81, 98, 94, 82, 83, 91, 84, 90, 98, 75, 14
            }
            ), Context.MODE_PRIVATE);

    public static AdCacheStore getInstance() {
        if (sInstance == null) {
            synchronized (AdCacheStore.class) {
                if (sInstance == null) {
                    sInstance = new AdCacheStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * Same as delete against the default (non-alt) file.
     */
    public void remove(String cacheKey, String tag) {
        delete(cacheKey, tag, false);
    }

    /**
     * Removes only the first entry whose identifying field equals tag, and writes back only if one
     * was found. An entry lacking that field makes getString throw, and the catch ends the call
     * with nothing written.
     */
    public void delete(String cacheKey, String tag, boolean useAlt) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(cacheKey)) {
            return;
        }
        try {
            String cacheAds = getString(cacheKey, null, useAlt);
            if (TextUtils.isEmpty(cacheAds)) {
                return;
            }
            JSONArray oldCaches = new JSONArray(cacheAds);
            if (oldCaches.length() <= 0) {
                return;
            }
            int idx = -1;
            for (int i = 0; i < oldCaches.length(); i++) {
                JSONObject localObject = oldCaches.optJSONObject(i);
                if (localObject == null) {
                    continue;
                }
                if (tag.equals(localObject.getString(
                        decrypt_string.decrypt(new int[]{18977, 72, 69}
                        )))) {
                    idx = i;
                    break;
                }
            }

            if (idx != -1) {
                oldCaches.remove(idx);
                putString(cacheKey, oldCaches.toString(), useAlt);
            }
        } catch (Exception e) {/* ignored */}

    }

    /**
     * Same as update against the default (non-alt) file.
     */
    public void put(String cacheKey, TemplateIndexEntry item) {
        update(cacheKey, item, false);
    }

    /**
     * Appends a new entry and never replaces an existing one. Calling it twice with the same key
     * leaves two entries, and a later delete removes just the first. A stored value that is not
     * valid JSON array text throws, and nothing is written.
     */
    public void update(String cacheKey, TemplateIndexEntry item, boolean useAlt) {
        if (item == null || item.getKey() == null || TextUtils.isEmpty(cacheKey)) {
            return;
        }
        try {
            String cacheAds = getString(cacheKey, null, useAlt);
            JSONArray oldCaches;
            if (cacheAds == null) {
                oldCaches = new JSONArray();
            } else {
                oldCaches = new JSONArray(cacheAds);
            }
            JSONObject h = new JSONObject();
            h.put(decrypt_string.decrypt(new int[]{39174, 111, 98}
            ), item.getKey());
            h.put(decrypt_string.decrypt(new int[]{5212, 49, 56, 105
            }
            ), item.getValue());
            oldCaches.put(h);
            putString(cacheKey, oldCaches.toString(), useAlt);
        } catch (Exception e) {/* ignored */}
    }

    /**
     * 从缓存加载广告, 并在后台刷新缓存
     *
     * @param cacheKey 缓存key
     * @return 广告列表
     */
    public JSONArray loadAdsFromCache(final String cacheKey, int mBuildVersionCode) {
        // When the level check fails, storage and the background refresh are skipped and the
        // answer comes straight from ExpressCacheManager through loadAds.
        if (!AdSettings.getInstance().isLevelAllowed(mBuildVersionCode)) {
            return loadAds(cacheKey);
        }
        final String cacheAds;
        try {
            // The snapshot is read before the refresh task is scheduled, so this call returns the
            // pre-refresh contents.
            cacheAds = getString(cacheKey, null, false);
        } catch (Exception e) {
            return null;
        }
        try {
            TaskExecutor.execute(new NamedTask(
                    decrypt_string.decrypt(new int[]{64061, 73, 80, 77, 81, 98, 72, 77, 89, 92, 73, 88, 73, 84, 80, 88
                    }
                    )) {
                @Override
                public void run() {
                    try {
                        Set<TemplateEntry> cachedAds = CacheFacade.loadFiles(cacheKey, false);
                        JSONArray jsonArray = new JSONArray();
                        // True only when the file cache returned at least one entry; a null set
                        // counts as empty.
                        boolean hasValidAd = cachedAds != null && cachedAds.size() > 0;
                        if (hasValidAd) {
                            for (TemplateEntry file : cachedAds) {
                                if (file != null) {
                                    JSONObject h = new JSONObject();
                                    h.put(decrypt_string.decrypt(new int[]{53724, 181, 184
                                    }
                                    ), file.getKey());
                                    h.put(decrypt_string.decrypt(new int[]{43882, 7, 14, 95
                                    }
                                    ), file.getValue());
                                    jsonArray.put(h);
                                }
                            }
                        }
                        // equals(null) is always false, so a missing stored value is always
                        // replaced, even by "[]". Otherwise the write happens only when the
                        // rebuilt text differs, which includes the same entries in a different set
                        // order.
                        if ((cacheAds == null && hasValidAd)
                                || !jsonArray.toString().equals(cacheAds)) {
                            putString(cacheKey, jsonArray.toString(), false);
                        }
                    } catch (Exception e) {/* ignored */}
                }
            });
            JSONArray ads = null;
            // Null or empty storage gives a null result. Malformed text throws here, and the catch
            // below returns null.
            if (!TextUtils.isEmpty(cacheAds)) {
                ads = new JSONArray(cacheAds);
            }
            return ads;
        } catch (Exception ignore) {/* ignored */}
        return null;
    }

    /**
     * 加载模板广告, 并在后台刷新缓存
     */
    public JSONArray loadNativeAdsFromCache(final String cacheKey, int mBuildVersionCode) {
        // Mirrors loadAdsFromCache, but reads and writes the alt file and rebuilds from
        // ExpressCacheManager instead of CacheFacade.
        if (!AdSettings.getInstance().isLevelAllowed(mBuildVersionCode)) {
            return loadAds(cacheKey);
        }
        final String cacheAds;
        try {
            cacheAds = getString(cacheKey, null, true);
        } catch (Exception e) {
            return null;
        }
        try {
            TaskExecutor.execute(new NamedTask(
                    decrypt_string.decrypt(new int[]{38948, 80, 73, 84, 72, 123, 81, 84, 64, 69, 80, 65, 80, 77, 73, 65
                    }
                    )) {
                @Override
                public void run() {
                    try {
                        Set<CacheEntry> cachedAds = ExpressCacheManager.getInstance().getCachedAds(cacheKey);
                        JSONArray jsonArray = new JSONArray();
                        boolean hasValidAd = false;
                        if (cachedAds != null && cachedAds.size() > 0) {
                            for (CacheEntry cacheEntry : cachedAds) {
                                if (cacheEntry != null) {
                                    JSONObject h = new JSONObject();
                                    String adKey = cacheEntry.getKey();
                                    String[] keys = adKey.split(decrypt_string.decrypt(new int[]{6492, 3
                                    }
                                    ));
                                    // Keys that do not split into exactly two parts are skipped.
                                    // Only the second part is stored as the entry's identifier.
                                    if (keys.length != 2) {
                                        continue;
                                    }
                                    h.put(decrypt_string.decrypt(new int[]{14549, 188, 177
                                    }
                                    ), keys[1]);
                                    h.put(decrypt_string.decrypt(new int[]{12247, 186, 179, 226
                                    }
                                    ), cacheEntry.getContent());
                                    jsonArray.put(h);
                                }
                            }
                            // Set as soon as the set is non-empty, even if every entry was skipped
                            // above.
                            hasValidAd = true;
                        }
                        if ((cacheAds == null && hasValidAd)
                                || !jsonArray.toString().equals(cacheAds)) {
                            putString(cacheKey, jsonArray.toString(), true);
                        }
                    } catch (Exception e) {/* ignored */}
                }
            });
            JSONArray ads = null;
            if (!TextUtils.isEmpty(cacheAds)) {
                ads = new JSONArray(cacheAds);
            }
            return ads;
        } catch (Exception ignore) {/* ignored */}
        return null;
    }

    /**
     * 加载缓存广告
     *
     * @param cacheKey 缓存key
     * @return 广告列表
     */
    public JSONArray loadAds(String cacheKey) {
        // Synchronous and storage-free. It returns null for an empty or missing set, an empty
        // array if every key was skipped, and null after logging on any exception.
        try {
            Set<CacheEntry> cachedAds = ExpressCacheManager.getInstance().getCachedAds(cacheKey);
            if (cachedAds == null || cachedAds.size() == 0) {
                return null;
            }
            JSONArray arrays = new JSONArray();
            for (CacheEntry cacheEntry : cachedAds) {
                if (cacheEntry != null) {
                    JSONObject jsonObject = new JSONObject();
                    String adKey = cacheEntry.getKey();
                    String[] keys = adKey.split(decrypt_string.decrypt(new int[]{45887, 96
                    }
                    ));
                    if (keys.length != 2) {
                        continue;
                    }

                    jsonObject.put(decrypt_string.decrypt(new int[]{55462, 207, 194
                    }
                    ), keys[1]);
                    jsonObject.put(decrypt_string.decrypt(new int[]{33274, 151, 158, 207
                    }
                    ), cacheEntry.getContent());
                    arrays.put(jsonObject);
                }
            }

            return arrays;
        } catch (Exception e) {


            Logger.error(decrypt_string.decrypt(new int[]{14755, 225, 202, 199, 236, 211, 215, 247, 206, 211, 207, 238, 194, 205, 194, 196, 198, 209
            }
            ), decrypt_string.decrypt(new int[]{55697, 246, 244, 229, 196, 246, 244, 255, 193, 240, 227, 244, 255, 229, 197, 225, 253, 216, 245, 226, 171, 177
            }
            ), e);
        }
        return null;
    }

    /**
     * The target is chosen by useAlt. Under the remote setting, a name picked by the same flag
     * goes to SettingsClient and the local file is not touched. Local writes use apply(), which
     * returns before the data reaches disk. Every Throwable is swallowed, so a failed write is
     * silent.
     */
    public void putString(String key, String value, boolean useAlt) {
        try {
            SharedPreferences pref;
            String clzName;
            if (useAlt) {
                pref = mAltPrefs;
                clzName = decrypt_string.decrypt(new int[]{51254, 69, 70, 105, 82, 79, 88, 87, 91, 95, 85, 105, 66, 91, 70, 90, 105, 85, 89, 88, 80, 95, 81, 105, 64, 5}
                        );
            } else {
                pref = mDefaultPrefs;
                clzName = decrypt_string.decrypt(new int[]{50312, 251, 248, 215, 236, 241, 230, 233, 229, 225, 235, 215, 252, 229, 248, 228, 215, 235, 231, 230, 238, 225, 239}
                        );
            }
            // The setting is checked on every call, so if it changes between calls, reads and
            // writes can go to different stores.
            if (AdSettings.getInstance().checkRemoteStore()) {
                SettingsClient.putString(clzName, key, value);
            } else {
                final SharedPreferences.Editor edit = pref.edit();
                edit.putString(key, value);
                edit.apply();
            }
        } catch (Throwable t) {/* ignored */}
    }

    /**
     * Uses the same routing as putString, and returns defValue on any Throwable as well as on a
     * missing key.
     */
    public String getString(String key, String defValue, boolean useAlt) {
        try {
            SharedPreferences pref;
            String clzName;
            if (useAlt) {
                pref = mAltPrefs;
                clzName = decrypt_string.decrypt(new int[]{56465, 226, 225, 206, 245, 232, 255, 240, 252, 248, 242, 206, 229, 252, 225, 253, 206, 242, 254, 255, 247, 248, 246, 206, 231, 162}
                        );
            } else {
                pref = mDefaultPrefs;
                clzName = decrypt_string.decrypt(new int[]{18033, 2, 1, 46, 21, 8, 31, 16, 28, 24, 18, 46, 5, 28, 1, 29, 46, 18, 30, 31, 23, 24, 22}
                        );
            }
            if (AdSettings.getInstance().checkRemoteStore()) {
                return SettingsClient.getString(clzName, key, defValue);
            }
            return pref.getString(key, defValue);
        } catch (Throwable ignore) {/* ignored */}
        return defValue;
    }
}
