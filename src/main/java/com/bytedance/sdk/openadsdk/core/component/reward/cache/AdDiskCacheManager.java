/*
 * Keeps ads on disk in two DiskCache instances. One is built from the primary slot config and one
 * from the secondary, and the boolean primary flag on each cache method picks between them. Saving
 * turns an AdData into its JSON snapshot, encodes it with StringCodec and stores it with the show
 * count, creation time and slot width. Loading reverses this: it reparses through AdParser and
 * reapplies those stored fields. getCachedAd adds an expiry check and a time-based throttle on top
 * of loadAd, while a separate CacheStore holds AdCacheEntry records by key. The single instance
 * comes from getInstance, and saving, deleting, evicting, lookup and loading all lock on it.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.RewardSlotSettings;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.storage.DiskCache;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.util.StorageState;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDiskCacheManager {
    /**
     * Volatile so that a thread passing the unlocked null test in getInstance sees a fully
     * constructed instance.
     */
    private static volatile AdDiskCacheManager instance = null;
    private final Context appContext;
    private final CacheStore entryStore;
    private final DiskCache primaryCache;
    private final DiskCache secondaryCache;
    /**
     * Wall-clock time of the last getCachedAd call that returned JSON. It is shared by every key,
     * so a hit for one key also throttles other keys for their own configured durations.
     */
    private long lastCacheTime;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one.
     */
    public static AdDiskCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdDiskCacheManager.class) {
                if (instance == null) {
                    instance = new AdDiskCacheManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    private AdDiskCacheManager(Context context) {
        // A null context falls back to the global app context; otherwise the application context
        // is kept rather than the one passed in.
        appContext = context == null ? AppContext.getContext() : context.getApplicationContext();
        entryStore = new CacheStore();
        RewardSlotSettings.SlotConfig primary = RewardSlotSettings.getPrimaryConfig();
        DiskCache.Config.Priority primaryPriority = DiskCache.Config.Priority.of(primary.getPriority());
        DiskCache.Config.Limit primaryLimit = DiskCache.Config.Limit.of(primary.getLimit());
        // An interval of zero or less becomes 1, so a config value of 0 or -5 both yield 1, while
        // positive values pass through unchanged.
        int primaryInterval = primary.getInterval() > 0 ? primary.getInterval() : 1;
        // Both caches are enabled unconditionally and differ only in their fixed name and in the
        // slot config that supplies priority, limit and interval.
        primaryCache = new DiskCache(new DiskCache.Config.Builder()
                                             .setName(decrypt_string.decrypt(new int[]{59135, 173, 154, 136, 158, 141, 155}))
                                             .setEnabled(true)
                                             .setPriority(primaryPriority)
                                             .setLimit(primaryLimit)
                                             .setInterval(primaryInterval)
                                             .build());

        RewardSlotSettings.SlotConfig secondary = RewardSlotSettings.getSecondaryConfig();
        DiskCache.Config.Priority secondaryPriority = DiskCache.Config.Priority.of(secondary.getPriority());
        DiskCache.Config.Limit secondaryLimit = DiskCache.Config.Limit.of(secondary.getLimit());
        int secondaryInterval = secondary.getInterval() > 0 ? secondary.getInterval() : 1;
        secondaryCache = new DiskCache(new DiskCache.Config.Builder()
                                               .setName(decrypt_string.decrypt(new int[]{7510, 16, 35, 58, 58}))
                                               .setEnabled(true)
                                               .setPriority(secondaryPriority)
                                               .setLimit(secondaryLimit)
                                               .setInterval(secondaryInterval)
                                               .build());
    }

    private DiskCache selectCache(boolean primary) {
        return primary ? primaryCache : secondaryCache;
    }

    /**
     * A null adBean returns at once. Any other failure, including a null entry, is swallowed by
     * the catch, so a failed save gives no sign to the caller.
     */
    public synchronized void saveAd(boolean primary, final AdCacheEntry entry, final AdData adBean, final boolean removeOld) {
        if (adBean == null) {
            return;
        }
        try {
            final String id = entry.getKey();
            final String json = adBean.getJsonSnapshot().toString();
            final String value = StringCodec.encode(json);
            // counted in three-hour slots since the epoch
            final long ttlSec = (System.currentTimeMillis() / 1000 / 60 / 60) / 3 + DeviceStatusUtils.getAdDuration(adBean);
            // Show count, creation time (scaled by 1000) and slot width are stored beside the
            // encoded JSON, because loadAd restores maxShowTimes and slotWidth from these fields
            // and not from the snapshot.
            final DiskCache.CacheEntry cache = new DiskCache.CacheEntry(value, adBean.getMaxShowTimes(), adBean.getCreateTime() * 1000L, adBean.getSlotWidth());
            // The third argument is the negation of removeOld.
            selectCache(primary).put(id, cache, !removeOld, ttlSec);
        } catch (Throwable ignored) {}
    }

    /**
     * Takes no lock of its own; getCachedAd calls it to drop an ad it has found expired.
     */
    public void removeAd(boolean primary, final String key) {
        selectCache(primary).remove(key);
    }

    public synchronized void deleteAd(boolean primary, final String key) {
        selectCache(primary).delete(key);
    }

    public synchronized void evictAd(boolean primary, final String key) {
        selectCache(primary).evict(key);
    }

    /**
     * A null or empty id or value is dropped without touching either cache; saveAdStringExpiring
     * applies the same rule.
     */
    public synchronized void saveAdString(boolean primary, final String id, final String value) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(value)) {
            return;
        }
        selectCache(primary).putString(id, value);
    }

    public synchronized boolean hasAd(boolean primary, final String id) {
        return selectCache(primary).contains(id);
    }

    public synchronized void saveAdStringExpiring(boolean primary, final String id, final String value, final boolean ignoreExpire) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(value)) {
            return;
        }
        selectCache(primary).putStringExpiring(id, value, ignoreExpire);
    }

    /**
     * Empties both DiskCaches, then deletes files in one app cache directory whose names contain a
     * fixed substring.
     */
    public void clearCache() {
        primaryCache.clear();
        secondaryCache.clear();
        final File dir;
        final String state = StorageState.getExternalStorageState();
        // The external cache dir is preferred when the storage state equals a fixed value or
        // external storage is built in. getExternalCacheDir can return null, and then the internal
        // cache dir is used instead.
        if (decrypt_string.decrypt(new int[]{11941, 200, 202, 208, 203, 209, 192, 193}).equals(state) || !Environment.isExternalStorageRemovable()) {
            dir = appContext.getExternalCacheDir() != null ? appContext.getExternalCacheDir() : appContext.getCacheDir();
        } else {
            dir = appContext.getCacheDir();
        }
        if (dir != null && dir.exists() && dir.isDirectory()) {
            final File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname != null) {
                        return pathname.getName().contains(decrypt_string.decrypt(new int[]{17804, 254, 233, 251, 237, 254, 232, 211, 250, 229, 232, 233, 227, 211, 239, 237, 239, 228, 233}));
                    }
                    return false;
                }
            });
            // listFiles returns null when the directory cannot be read, hence the check. A failed
            // delete is skipped so the remaining files are still tried.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    try {
                        FileUtils.delete(file);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Returns the ad as JSON or one of two fixed strings. The same short string covers both a
     * throttled call and an expired ad; a different one covers a cache miss or a JSON build
     * failure.
     */
    public String getCachedAd(boolean primary, final String key) {
        final long cacheTime = AppContext.getSettings().getCacheDuration(key);
        // Throttle: with a per-key duration of 5,000 ms and the last JSON return 2,000 ms ago, the
        // disk is not read at all. A duration of 0 or less turns the throttle off.
        if (cacheTime > 0 && System.currentTimeMillis() - lastCacheTime < cacheTime) {
            return decrypt_string.decrypt(new int[]{58550, 135});
        }
        final AdData ad = loadAd(primary, key);
        if (ad != null) {
            final long lifeTime = ad.getExpireTime();
            final long loadTime = ad.getReceiveTime();
            // The sum is compared with the wall clock, so both values are read as milliseconds.
            // With receive 1,000 and expire 500, the ad expires once now passes 1,500, and the
            // disk entry is then removed.
            if (loadTime + lifeTime < System.currentTimeMillis()) {
                removeAd(primary, key);
                return decrypt_string.decrypt(new int[]{58550, 135});
            }
            final JSONObject json = adToJson(ad);
            if (json != null) {
                // Only a successful JSON return restarts the throttle window.
                lastCacheTime = System.currentTimeMillis();
                return json.toString();
            }
        }
        return decrypt_string.decrypt(new int[]{15490, 178});
    }

    /**
     * Copies eight ad fields under fixed keys. A JSONException prints the trace and yields null,
     * which getCachedAd treats like a miss.
     */
    private JSONObject adToJson(AdData ad) {
        final JSONObject obj;
        try {
            obj = new JSONObject();
            obj.put(decrypt_string.decrypt(new int[]{17018, 8, 31, 11, 37, 19, 30}), ad.getRawExtra());
            obj.put(decrypt_string.decrypt(new int[]{36214, 23, 31, 18}), ad.getTimeoutMillis());
            obj.put(decrypt_string.decrypt(new int[]{51372, 207, 197, 200}), ad.getMaxAngle());
            obj.put(decrypt_string.decrypt(new int[]{57328, 128, 130, 153, 147, 149}), ad.getStartTimestamp());
            obj.put(decrypt_string.decrypt(new int[]{48102, 139, 135, 146, 131, 148, 143, 135, 138, 185, 141, 131, 159}), ad.getBidKey());
            obj.put(decrypt_string.decrypt(new int[]{31764, 103, 75, 103, 113, 122, 112, 75, 96, 103}), ad.getReceiveTime());
            obj.put(decrypt_string.decrypt(new int[]{46419, 48, 50, 48, 59, 54, 12, 39, 58, 62, 54}), ad.getExpireTime());
            obj.put(decrypt_string.decrypt(new int[]{339, 54, 43, 39}), ad.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj;
    }

    public void saveAdEntry(AdCacheEntry cacheEntry, String key) {
        entryStore.putEntry(key, cacheEntry);
    }

    public AdCacheEntry getAdEntry(String key) {
        return entryStore.getEntry(key);
    }

    public void saveAdEntryIfNotEmpty(AdCacheEntry entry, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        saveAdEntry(entry, key);
    }

    /**
     * Reads, decodes and reparses under the instance lock. It returns null on a miss, when
     * AdParser yields null, or on any exception, since the catch swallows everything.
     */
    public AdData loadAd(boolean primary, final String key) {
        synchronized (this) {
            final DiskCache.CacheEntry cache = selectCache(primary).get(key);
            if (cache == null) {
                return null;
            }

            String content = StringCodec.decode(cache.value);
            try {
                final JSONObject object = new JSONObject(content);
                final AdData ad = AdParser.parse(object);
                if (ad == null) {
                    return null;
                }
                // Every loaded ad is marked splash and given feedback mode 101, whatever its
                // snapshot held.
                ad.setSplash(true);
                ad.setFeedbackMode(101);
                ad.setMaxShowTimes(cache.maxShowCount);
                ad.setSlotWidth(cache.slotWidth);
                // App ads skip the video check, except that a key ending in a fixed suffix makes
                // them come back as null.
                if (AdTypes.isAppAd(ad)) {
                    if (!TextUtils.isEmpty(key) && key.endsWith(decrypt_string.decrypt(new int[]{15863, 150, 144, 150, 158, 153}))) {
                        return null;
                    }
                    return ad;
                }
                // Other ads whose metrics cannot be reported must yield a primary VideoModel;
                // otherwise null is returned.
                if (!LiveMetricsReporter.canReportMetrics(ad)) {
                    VideoModel model = VideoSourceInfo.getOrCreatePrimary(ad);
                    return model != null ? ad : null;
                }
                return ad;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * A constant 50 × 3 × 70 × 1000 = 10,500,000 ms, computed in long arithmetic because of the 3L
     * factor.
     */
    public long getMaxAgeMillis() {
        return 50 * 3L * 70 * 1000;
    }
}
