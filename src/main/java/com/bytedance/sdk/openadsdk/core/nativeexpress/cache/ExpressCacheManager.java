/*
 * Caches ad template content in TemplateCache under a key built from a group id and the template
 * URL, with the template type as a second lookup field. preloadAd checks the cache info and hands
 * the work to a background task. There, handleCache either overwrites an existing record, stores
 * the supplied content, or downloads the content when none was supplied. Each write is followed by
 * trimCache, which deletes the oldest records once the count passes a configured limit.
 * getCachedContent reads a record back and refreshes its timestamp, so templates read recently
 * survive trimming. All records live in TemplateCache; this class keeps only its own singleton.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.CacheInfo;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressCacheManager {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully constructed instance rather than a partly built one.
     */
    private static volatile ExpressCacheManager instance;

    public static ExpressCacheManager getInstance() {
        if (instance == null) {
            synchronized (ExpressCacheManager.class) {
                // This second check inside the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (instance == null) {
                    instance = new ExpressCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 预加载广告模板，缓存到本地
     *
     * @param cacheInfo 广告cache信息
     * @param tag       广告模板标签
     * @param groupId   cache组id
     */
    public void preloadAd(final CacheInfo cacheInfo, final String tag, final String groupId) {
        // A null cacheInfo makes the call do nothing, with no log and no error.
        if (cacheInfo != null) {

            // The URL is required because it is part of the record key and is the download source,
            // so an empty one is logged as a warning and the call returns.
            if (TextUtils.isEmpty(cacheInfo.getUrl())) {
                Logger.w(decrypt_string.decrypt(new int[]{64961, 148, 134, 149, 164, 172, 177, 173, 160, 181, 164, 140, 160, 175, 160, 166, 164, 179}), decrypt_string.decrypt(new int[]{57795, 176, 162, 181, 166, 227, 182, 164, 166, 173, 227, 183, 166, 174, 179, 175, 162, 183, 166, 227, 166, 177, 177, 172, 177, 227, 249, 227, 183, 174, 179, 138, 167, 227, 170, 176, 227, 166, 174, 179, 183, 186}));
                return;
            }

            // The record key is groupId, a short separator, then the URL. getCachedContent builds
            // its lookup key in the same pattern, so the two must stay in step.
            final String key = groupId + decrypt_string.decrypt(new int[]{44269, 178}) + cacheInfo.getUrl();
            final String url = cacheInfo.getUrl();
            final String type = cacheInfo.getType();
            // The path value is used as the template content itself; when it is empty, handleCache
            // downloads the content instead.
            final String content = cacheInfo.getPath();

            String finalTag = tag;
            // An empty tag is replaced by the default tag only for one specific group id; other
            // groups keep the empty tag. groupId must not be null here, since equals is called on
            // it.
            if (TextUtils.isEmpty(tag) && groupId.equals(decrypt_string.decrypt(new int[]{45878, 87, 82}))) {
                finalTag = AdSdkManager.getInstance().getDefaultTag();
            }
            // The tag is copied into a final local so the anonymous task can capture it.
            final String cacheTag = finalTag;
            // Lookup, storage and any network request run on this task rather than on the caller's
            // thread.
            TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{6903, 132, 150, 129, 146, 162, 176, 146, 153, 163, 146, 154, 135, 155, 150, 131, 146})) {
                @Override
                public void run() {
                    ExpressCacheManager.this.handleCache(key, url, type, content, cacheTag);
                }
            }, 10);

        }

    }

    private void handleCache(String key, String url, String type, String content, String tag) {
        CacheEntry cacheEntry = this.findEntry(key, type);
        // If a record already exists but no content was supplied, it is left as it is and is not
        // downloaded again.
        if (cacheEntry != null) {
            //已有缓存数据
            if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(type)) {
                //覆盖已有缓存
                this.saveEntry(url, type, tag, content, key);
            }
        } else {//无缓存
            if (TextUtils.isEmpty(content)) {//无缓存内容，从网络拉取
                // The callback is null, so a downloaded result only lands in the cache and
                // failures go unreported.
                this.fetchFromNetwork(url, key, type, tag, null);
            } else {
                this.saveEntry(url, type, tag, content, key);
            }
        }
    }

    private void fetchFromNetwork(String url, String key, String type, String tag, FetchCallback callback) {
        // The URL, key and type are all required; otherwise a callback, if given, receives error
        // code 1 and no request is made.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(type)) {
            UrlRequest requestContext = NetClientHolder.getInstance().getNetClient().getRequestApi();
            requestContext.setUrl(url);
            requestContext.enqueue(new com.bytedance.sdk.component.net.callback.NetCallback() {
                @Override
                public void onResponse(BaseRequest baseRequest, NetResponse netResponse) {
                    // A null response ends the request without calling the callback.
                    if (netResponse != null) {
                        if (netResponse.isSuccessful()) {
                            String content = netResponse.getBody();
                            // An empty body stores nothing and reports error code 3.
                            if (TextUtils.isEmpty(content)) {
                                if (callback != null) {
                                    callback.onError(3, decrypt_string.decrypt(new int[]{44225, 175, 164, 181, 225, 165, 160, 181, 160, 225, 168, 178, 225, 175, 180, 173, 173}), decrypt_string.decrypt(new int[]{47765, 251, 240, 225}));
                                }
                                return;
                            }
                            CacheEntry temp = new CacheEntry()
                                    .setKey(key).setVersion(type).setStoreName(url).setGroup(tag).setContent(content)
                                    .setCreateTime(System.currentTimeMillis());
                            // The content is stored before it is parsed, so a body that is not
                            // valid JSON is still cached.
                            TemplateCache.getInstance().saveEntry(temp, false);
                            trimCache();
                            if (callback != null) {
                                try {
                                    // The body is parsed only to hand a JSONObject to the
                                    // callback. A parse failure reports code 2 with the raw
                                    // content appended.
                                    JSONObject o = new JSONObject(content);
                                    callback.onSuccess(o, decrypt_string.decrypt(new int[]{47765, 251, 240, 225}));
                                } catch (JSONException e) {
                                    callback.onError(2, decrypt_string.decrypt(new int[]{14037, 165, 180, 167, 166, 176, 245, 191, 166, 186, 187, 245, 176, 173, 182, 176, 165, 161, 188, 186, 187, 245, 177, 180, 161, 180, 245, 188, 166}) + content, decrypt_string.decrypt(new int[]{47765, 251, 240, 225}));
                                }
                            }

                        } else {
                            // A response that is not successful reports code 3, with the HTTP
                            // status code and message appended.
                            if (callback != null) {
                                callback.onError(3, decrypt_string.decrypt(new int[]{43310, 64, 75, 90, 14, 77, 65, 74, 75, 14, 75, 92, 92, 65, 92, 14, 77, 65, 74, 75, 14, 71, 93, 14})+ netResponse.getCode() + decrypt_string.decrypt(new int[]{53199, 239, 162, 170, 188, 188, 174, 168, 170, 239, 166, 188, 239})+ netResponse.getMessage(), decrypt_string.decrypt(new int[]{47765, 251, 240, 225}));
                            }
                        }

                    }
                }

                @Override
                public void onFailure(BaseRequest baseRequest, IOException e) {
                    // A transport failure reports code 3 with the exception message appended.
                    if (callback != null) {
                        callback.onError(3, decrypt_string.decrypt(new int[]{35178, 4, 15, 30, 74, 15, 24, 24, 5, 24, 74}) + e.getMessage(),
                                decrypt_string.decrypt(new int[]{42215, 137, 130, 147}));
                    }
                }
            });

        } else {
            if (callback != null) {
                callback.onError(1, decrypt_string.decrypt(new int[]{34374, 50, 35, 43, 54, 42, 39, 50, 35, 102, 51, 52, 42, 102, 41, 52, 102, 47, 34, 102, 102, 41, 52, 102, 43, 34, 115, 102, 47, 53, 102, 35, 43, 54, 50, 63}), decrypt_string.decrypt(new int[]{39221, 91, 80, 65}));
            }
        }
    }

    /**
     * 查询某组预加载过的广告模板
     *
     * @param groupId group id
     * @return 该组缓存的模板，groupId为空时返回null
     */
    public Set<CacheEntry> getCachedAds(String groupId) {
        // An empty group id returns null rather than an empty set.
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        return TemplateCache.getInstance().findByGroup(groupId);
    }

    /**
     * origin is joined to groupId to form the record key, and the key parameter is used as the
     * type in the lookup.
     */
    public String getCachedContent(String groupId, String origin, String key) {
        CacheEntry entry = this.findEntry(groupId + decrypt_string.decrypt(new int[]{29088, 255}) + origin, key);
        if (entry != null) {
            // A hit refreshes the record's timestamp, so trimCache treats it as recent.
            this.refreshEntry(entry);
            return entry.getContent();
        }
        return null;
    }

    /**
     * 查找缓存数据
     */
    private CacheEntry findEntry(String key, String type) {
        // If either the key or the type is empty, the method returns null without querying the
        // store.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(type)) {
            return TemplateCache.getInstance().findRecord(key, type);
        }
        return null;
    }

    /**
     * Each save writes a new record stamped with the current time and then trims the cache, so a
     * save can push older records out.
     */
    private void saveEntry(String url, String type, String tag, String content, String key) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.setStoreName(url).setGroup(tag).setContent(content).setVersion(type)
                .setKey(key).setCreateTime(System.currentTimeMillis());
        TemplateCache.getInstance().saveEntry(cacheEntry, false);
        trimCache();
    }

    /**
     * 刷新【缓存时间】
     */
    private void refreshEntry(final CacheEntry entry) {
        // The in-memory timestamp changes at once; writing it to the store happens later on a
        // background task.
        entry.setCreateTime(System.currentTimeMillis());
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{54081, 52, 49, 37, 32, 53, 36, 21, 44, 49, 45, 21, 40, 44, 36})) {
            @Override
            public void run() {
                TemplateCache.getInstance().saveEntry(entry, true);
            }
        }, 10);
    }

    private void trimCache() {
        // The limit comes from settings, and a zero or negative value falls back to 100.
        int maxCountInner = AppContext.getSettings().getTemplateCacheMaxCount();
        int maxCount = maxCountInner;
        if (maxCount <= 0) {
            maxCount = 100;
        }
        List<CacheEntry> all = TemplateCache.getInstance().loadAll();
        if (all != null && !all.isEmpty()) {
            // Trimming happens only when the record count is strictly above the limit; otherwise
            // control falls through to the debug log below.
            if (maxCount < all.size()) {
                // The cache is cut back to 75% of the limit. For example, a limit of 100 with 120
                // records gives 120 - 75 = 45 deletions, leaving 75. Any fraction is dropped by
                // the int cast.
                int delCount = (int) (all.size() - maxCount * 0.75f);
                if (delCount <= 0) {
                    return;
                }

                // 按更新时间排序，先删除最旧的
                TreeMap<Long, CacheEntry> treeMap = new TreeMap<>();
                for (CacheEntry c : all) {
                    // The TreeMap orders records by ascending creation time, so iteration visits
                    // the oldest first.
                    treeMap.put(c.getCreateTime(), c);
                }

                int i = 0;
                HashSet<String> delKeys = new HashSet<>();
                for (Map.Entry<Long, CacheEntry> stringCacheEntryEntry : treeMap.entrySet()) {
                    // The loop walks the whole map but counts only the first delCount entries. A
                    // null value still uses up one of those slots.
                    if (stringCacheEntryEntry != null && i < delCount) {
                        i++;
                        CacheEntry cacheEntry = stringCacheEntryEntry.getValue();
                        if (cacheEntry == null) {
                            continue;
                        }
                        delKeys.add(cacheEntry.getKey());
                    }
                }
                // All chosen keys are removed in one batch call.
                removeEntries(delKeys);
                return;
            }
        } else {
            all = null;
        }
        // When no trim happened, the limit and the current record count are logged at debug level.
        int size = all != null ? all.size() : 0;
        String msg = decrypt_string.decrypt(new int[]{56986, 255, 244, 254, 186, 254, 245, 217, 242, 255, 249, 241, 219, 244, 254, 222, 255, 246, 255, 238, 255, 206, 251, 233, 241, 186, 247, 251, 226, 206, 234, 246, 217, 244, 238, 182, 246, 245, 249, 251, 246, 186, 233, 243, 224, 255})
                + maxCount
                + decrypt_string.decrypt(new int[]{44369, 125, 113, 31, 36, 60, 51, 52, 35, 113, 62, 55, 113, 37, 52, 60, 33, 61, 48, 37, 52, 34, 113, 50, 36, 35, 35, 52, 63, 37, 61, 40, 113, 34, 37, 62, 35, 52, 53})
                + size;
        Logger.d(decrypt_string.decrypt(new int[]{45345, 116, 102, 117, 68, 76, 81, 77, 64, 85, 68, 108, 64, 79, 64, 70, 68, 83}), msg);
    }

    /**
     * Any failure is caught and logged at debug level and never propagated, so a caller cannot
     * tell whether the removal succeeded.
     */
    public void removeEntries(Set<String> keys) {
        try {
            TemplateCache.getInstance().removeKeys(keys);
        } catch (Throwable e) {
            String msg = e.getMessage();
            Logger.d(decrypt_string.decrypt(new int[]{61322, 223, 205, 222, 239, 231, 250, 230, 235, 254, 239, 199, 235, 228, 235, 237, 239, 248}), msg);
        }
    }

    /**
     * Error codes used in this class are 1 for missing arguments, 2 for content that is not JSON,
     * and 3 for an empty body, a failed HTTP status or a transport failure.
     */
    public interface FetchCallback {

        void onSuccess(JSONObject content, String tag);

        void onError(int code, String msg, String tag);

    }
}
