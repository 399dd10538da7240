/*
 * Keeps a local store of ad templates in step with the server's template list. prefetch hands a
 * template description to a background task, and saveTemplate then either writes the given
 * metadata straight to TemplateStore or fetches a JSON descriptor from the template's source URL.
 * saveTemplateWithCallback does the same work inline and reports the result through SaveCallback.
 * After each write, trimCache evicts the oldest entries by timestamp, and TemplateCacheManager is
 * asked to refresh when the cache is not yet ready or already knows the template data.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.template.TemplateConfig;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;
import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager.AdConfig;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TemplateFetcher {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile TemplateFetcher instance;
    /**
     * Only ever reset to false here, after a trim finishes.
     */
    private AtomicBoolean trimming = new AtomicBoolean(false);

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static TemplateFetcher getInstance() {
        if (instance == null) {
            synchronized(TemplateFetcher.class) {
                if (instance == null) {
                    instance = new TemplateFetcher();
                }
            }
        }
        return instance;
    }
    private TemplateFetcher() {
        
    }
    /**
     * An empty or null id returns null without querying TemplateStore.
     */
    public TemplateEntry getTemplate(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }
        return TemplateStore.getInstance().getTemplate(templateId);
    }
    /**
     * Passes md5 through unchanged, with no empty check, unlike getTemplate.
     */
    public Set<TemplateEntry> getTemplates(String md5) {
        return TemplateStore.getInstance().getTemplatesFor(md5);
    }
    // Once the cache holds more than the limit, drops the oldest entries until about three quarters of the limit remain.
    private void trimCache() {
        if (AdCacheManager.getInstance().getConfig() == null) {
            return;
        }
        // A configured limit of zero or below falls back to 100.
        int max = AdCacheManager.getInstance().getConfig().getMaxTemplateCount();
        if (max <= 0) {
            max = 100;
        }
        List<TemplateEntry> list = TemplateStore.getInstance().loadAll();
        // Example: with 120 stored entries and a limit of 100, need is (int)(120 - 75.0) = 45, so
        // the 45 entries with the smallest timestamps are removed. With 100 or fewer entries,
        // nothing is removed and the counts are only logged.
        if (list != null && !list.isEmpty() && max < list.size()) {
            // The TreeMap orders entries by ascending timestamp so the oldest come first. Entries
            // that share a timestamp collapse to the last one put, so fewer ids than need may be
            // chosen.
            Map<Long, TemplateEntry> queue = new TreeMap<>();
            for (TemplateEntry item : list) {
                queue.put(item.getTimestamp(), item);
            }
            int count = 0;
            Set<String> set = new HashSet<>();
            int need = (int)(list.size() - max * 0.75f);
            for (Map.Entry<Long, TemplateEntry> item : queue.entrySet()) {
                if (item != null && count < need) {
                    ++count;
                    TemplateEntry entry = item.getValue();
                    if (entry == null)
                        continue;
                    set.add(entry.getId());
                }
            }
            removeTemplates(set);
            trimming.set(false);
        } else {
            Logger.debug(decrypt_string.decrypt(new int[]{23546,174,151,138,150,190,147,156,156,183,155,148,155,157,159,136}), decrypt_string.decrypt(new int[]{51605,240,251,241,181,241,250,214,253,240,246,254,212,251,241,209,240,249,240,225,240,193,244,230,254,181,248,244,237,193,229,249,214,251,225,185,249,250,246,244,249,181,230,252,239,240}) + max + decrypt_string.decrypt(new int[]{10089,69,73,39,28,4,11,12,27,73,6,15,73,29,12,4,25,5,8,29,12,26,73,10,28,27,27,12,7,29,5,16,73,26,29,6,27,12,13}) + (list != null ? list.size() : 0));
        }
    }
    /**
     * Calls onFailure exactly once on every null return: when there is no config, when the
     * response is missing, unsuccessful or has no body, or when the body is not valid JSON. The
     * caller must therefore not report failure again after a null result.
     */
    private JSONObject requestJson(String url, SaveCallback callback) {
        if (AdCacheManager.getInstance().getConfig() == null) {
            callback.onFailure();
            return null;
        }
        JSONObject json = null;
        UrlRequest request = AdCacheManager.getInstance().getConfig().newRequest();
        request.setUrl(url);
        NetResponse response = request.execute();
        if (response != null) {
            try {
                if (response.isSuccess() && response.getBody() != null) {
                    json = new JSONObject(response.getBody());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onFailure();
        return null;
    }
    /**
     * Issues the same request as requestJson, but reports nothing. Any failure, including a
     * missing config, simply yields null.
     */
    private JSONObject loadJsonFromCache(String url) {
        AdConfig config = AdCacheManager.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        JSONObject json = null;
        UrlRequest request = config.newRequest();
        request.setUrl(url);
        NetResponse response = request.execute();
        if (response != null) {
            try {
                if (response.isSuccess() && response.getBody() != null) {
                    json = new JSONObject(response.getBody());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }
    public void prefetch(TemplateConfig item, String url) {
        String TAG = decrypt_string.decrypt(new int[]{36474,46,23,10,22,62,19,28,28,55,27,20,27,29,31,8});
        if (item == null) {
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{46632,91,73,94,77,124,77,69,88,68,73,92,77,8,77,90,90,71,90,18,8,92,88,68,97,70,78,71,8,21,21,8,70,93,68,68}));
            return;
        }
        final String templateId = item.id;
        final String templateName = item.source;
        final String version = item.version;
        final String md5 = item.md5;
        final String diff = item.data;
        // This value is used only when no config exists.
        String primary = decrypt_string.decrypt(new int[]{61239});
        if (AdCacheManager.getInstance().getConfig() != null) {
            primary = AdCacheManager.getInstance().getConfig().getBaseUrl();
        }
        final String baseUrl = primary;
        // A non-empty url argument takes precedence over the configured base URL.
        final String urlToUse = TextUtils.isEmpty(url) ? baseUrl : url;
        if (TextUtils.isEmpty(templateId)) {
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{1833,90,72,95,76,125,76,68,89,69,72,93,76,9,76,91,91,70,91,19,93,68,89,96,77,9,64,90,9,76,68,89,93,80}));
            return;
        }
        // The fields are copied into final locals so the anonymous task can capture them; the
        // actual save runs later on the executor, not on the caller's thread.
        NamedTask task = new NamedTask(decrypt_string.decrypt(new int[]{25156,55,37,50,33,16,33,41,52,40,37,48,33})) {
            @Override
            public void run() {
                saveTemplate(templateId, templateName, version, md5, diff, urlToUse);
            }
        };
        TaskExecutor.execute(task, 10);
    }
    /**
     * Synchronized on the singleton together with saveTemplateWithCallback, so two saves never
     * interleave their read-check-write of the store. If the template is already stored and md5 or
     * version is empty, the method returns before the refresh check below.
     */
    private synchronized void saveTemplate(String templateId, String templateName, String version, String md5, String diff, String baseUrl) {
        TemplateEntry template = getTemplate(templateId);
        if (template != null) {
            // A known template without full metadata is left as it is.
            if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(version))
                return;
            insertTemplate(baseUrl, templateId, version, templateName, md5, diff);
        } else if (TextUtils.isEmpty(md5)) {
            restoreFromCache(templateName, baseUrl, templateId);
        } else if (TextUtils.isEmpty(version)) {
            restoreFromCache(templateName, baseUrl, templateId);
        } else {
            insertTemplate(baseUrl, templateId, version, templateName, md5, diff);
        }
        // Refresh is skipped only when the cache is ready and does not hold diff; otherwise, for
        // example before the cache is ready, an update is forced.
        boolean hasEntry = TemplateCache.hasEntry(diff);
        if (CacheFacade.isCacheReady() && !hasEntry) {
            return;
        }
        TemplateCacheManager.getInstance().doUpdate(true);
    }
    /**
     * Fails silently at each step: an empty URL, an unreadable response or any missing field ends
     * the method without saving anything.
     */
    private void restoreFromCache(String templateUrl, String baseUrl, String templateId) {
        if (TextUtils.isEmpty(templateUrl))
            return;
        JSONObject json = loadJsonFromCache(templateUrl);
        if (json == null)
            return;
        String version = json.optString(decrypt_string.decrypt(new int[]{55738,215,222,143}));
        String diff = json.optString(decrypt_string.decrypt(new int[]{59946,92,79,88,89,67,69,68}));
        String md5 = json.optString(decrypt_string.decrypt(new int[]{21177,221,216,205,216}));
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(diff) || TextUtils.isEmpty(md5))
            return;
        // The descriptor URL is stored as the local path, and the timestamp is the current time so
        // trimCache treats this entry as the newest.
        TemplateEntry entry = new TemplateEntry().setBaseUrl(baseUrl).setId(templateId).setVersion(version).setLocalPath(templateUrl).setMd5(md5).setTemplateData(diff).setTimestamp(Long.valueOf(System.currentTimeMillis()));
        TemplateStore.getInstance().saveTemplate(entry, false);
        // Trimming happens after the save, so the new entry counts toward the limit but is the
        // last candidate for eviction.
        trimCache();
        if (TemplateCache.hasEntry(diff)) {
            entry.setTemplateData(diff);
            TemplateCacheManager.getInstance().doUpdate(true);
        }
    }
    /**
     * Mirrors saveTemplate but runs on the caller's thread. Each branch reports success or failure
     * once. The refresh check below can still run after the callback has fired.
     */
    public synchronized void saveTemplateWithCallback(String templateId, String templateName, String version, String md5, String diff, String baseUrl, SaveCallback callback) {
        TemplateEntry template = getTemplate(templateId);
        if (template != null) {
            if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(version)) {
                callback.onSuccess();
                return;
            }
            insertTemplate(baseUrl, templateId, version, templateName, md5, diff);
            callback.onSuccess();
        } else if (TextUtils.isEmpty(md5)) {
            restoreWithCallback(templateName, baseUrl, templateId, callback);
        } else if (TextUtils.isEmpty(version)) {
            restoreWithCallback(templateName, baseUrl, templateId, callback);
        } else {
            insertTemplate(baseUrl, templateId, version, templateName, md5, diff);
            callback.onSuccess();
        }
        boolean hasEntry = TemplateCache.hasEntry(diff);
        if (CacheFacade.isCacheReady() && !hasEntry) {
            return;
        }
        TemplateCacheManager.getInstance().doUpdate(true);
    }
    /**
     * Builds an entry from the caller's metadata without any network call and stamps it with the
     * current time.
     */
    private void insertTemplate(String baseUrl, String templateId, String version, String templateName, String md5, String diff) {
        TemplateEntry entry = new TemplateEntry().setBaseUrl(baseUrl).setId(templateId).setVersion(version).setLocalPath(templateName).setMd5(md5).setTemplateData(diff).setTimestamp(Long.valueOf(System.currentTimeMillis()));
        TemplateStore.getInstance().saveTemplate(entry, false);
        trimCache();
    }
    /**
     * Each early exit reports onFailure except a null JSON result, where requestJson has already
     * reported it.
     */
    private void restoreWithCallback(String templateUrl, String baseUrl, String templateId, SaveCallback callback) {
        if (TextUtils.isEmpty(templateUrl)) {
            callback.onFailure();
            return;
        }
        JSONObject json = requestJson(templateUrl, callback);
        if (json == null)
            return;
        String version = json.optString(decrypt_string.decrypt(new int[]{39844,201,192,145}));
        String diff = json.optString(decrypt_string.decrypt(new int[]{44529,135,148,131,130,152,158,159}));
        String md5 = json.optString(decrypt_string.decrypt(new int[]{19273,45,40,61,40}));
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(diff) || TextUtils.isEmpty(md5)) {
            callback.onFailure();
            return;
        }
        TemplateEntry entry = new TemplateEntry().setBaseUrl(baseUrl).setId(templateId).setVersion(version).setLocalPath(templateUrl).setMd5(md5).setTemplateData(diff).setTimestamp(Long.valueOf(System.currentTimeMillis()));
        // A missing application context counts as a failure, so nothing is written to the store.
        if (entry != null && AdEnvironment.getContext() != null) {
            // An entry with an empty id is rejected before it reaches the store.
            if (TextUtils.isEmpty(entry.getId())) {
                callback.onFailure();
                return;
            }
            TemplateStore.getInstance().saveTemplate(entry, false);
            trimCache();
            if (TemplateCache.hasEntry(diff)) {
                entry.setTemplateData(diff);
                TemplateCacheManager.getInstance().doUpdate(true);
            }
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
    /**
     * Any Throwable from the store is logged and swallowed, so a failed removal never aborts
     * trimCache or its caller.
     */
    public void removeTemplates(Set<String> hashs) {
        try {
            TemplateStore.getInstance().removeTemplates(hashs);
        } catch (Throwable t) {
            Logger.debug(decrypt_string.decrypt(new int[]{7674,174,151,138,150,190,147,156,156,183,155,148,155,157,159,136}), t.getMessage());
        }
    }
    /**
     * Receives the outcome of saveTemplateWithCallback. Exactly one of these methods is called for
     * each save that reaches a decision.
     */
    public interface SaveCallback {
        void onSuccess();
        void onFailure();
    }
}
