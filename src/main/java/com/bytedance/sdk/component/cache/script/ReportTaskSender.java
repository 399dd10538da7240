/*
 * Sends report URLs through the executor held in the config's metadata, and keeps pending URLs in
 * a Store so they can be retried. report wraps each URL in a StoredItem with a fresh group id and
 * a retry budget of 5, then submits a SendTask for it. scheduleSend submits a task that loads
 * every stored item and resubmits each one through sendAll. SendTask.run stores an item on its
 * first attempt, rewrites tokens in the URL and issues the request built by the metadata's request
 * builder. On failure it lowers the retry count, then updates or deletes the stored copy.
 * Instances are cached per config key in a static map.
 */
package com.bytedance.sdk.component.cache.script;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.eventlog.api.net.TemplateDatabase;
import com.bytedance.sdk.component.eventlog.api.net.TemplateResult;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.eventupload.PriorityTask;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class ReportTaskSender implements ReportSender {
    /**
     * Shared across threads and keyed by config.getKey(), so configs with the same key reuse one
     * sender and its store.
     */
    private static final Map<String, ReportTaskSender> senders = new ConcurrentHashMap<>();
    private final Context context;
    private final Store store;
    private CacheConfig sdk;

    public Context getContext() {
        // Uses the context captured at construction, falling back to the config's current context
        // only when that was null.
        return context == null ? sdk.getContext() : context;
    }

    /**
     * One sender per queue key, over the queue's own store.
     */
    public static ReportTaskSender getInstance(CacheConfig config) {
        // Uses get, then putIfAbsent. If two threads race, both may build a sender, but only the
        // first one stored is kept and both return that same instance.
        ReportTaskSender sender = senders.get(config.getKey());
        if (sender == null) {
            senders.putIfAbsent(config.getKey(), new ReportTaskSender(new SqliteStore(config), config));
            sender = senders.get(config.getKey());
        }
        return sender;
    }

    /**
     * @param store must not be null *
     */
    public ReportTaskSender(Store store, CacheConfig sdk) {
        this.context = sdk.getContext();
        this.store = store;
        this.sdk = sdk;
    }

    @Override
    public void report(String appId, List<String> url, boolean enableFillMacros, Map<String, String> mock) {
        CacheMetadata cache = sdk.getMetadata();
        // Nothing is queued without metadata, a context and an executor, or when reporting is
        // disabled, or when the URL list is null or empty.
        if (cache == null || sdk.getContext() == null || cache.getExecutor() == null) {
            return;
        }
        if (!cache.isEnabled()) {
            return;
        }
        if (url == null || url.size() == 0) {
            return;
        }
        for (String s : url) {
            // The group id is made once per URL here and stays with the item through its retries,
            // because retries reuse the stored item.
            String groupId = UUID.randomUUID().toString() + decrypt_string.decrypt(new int[]{50878,225}) + System.currentTimeMillis(); // use the same id for retry
            // The retry budget starts at 5; run treats a count of exactly 5 as a first attempt and
            // inserts the item into the store at that point.
            StoredItem item = new StoredItem(groupId, s, enableFillMacros, 5);
            SendTask task = new SendTask(item, appId, mock);
            cache.getExecutor().execute(task);
        }
    }

    @Override
    public void scheduleSend(String appId) {
        CacheMetadata cache = sdk.getMetadata();
        if (cache == null || sdk.getContext() == null) {
            return;
        }
        if (!cache.isEnabled()) {
            return;
        }
        // The task runs on the metadata's executor, not the caller's thread; if there is no
        // executor, it is built but never submitted.
        PriorityTask task = new PriorityTask(decrypt_string.decrypt(new int[]{59754,30,24,11,9,1,44,11,3,6,15,14,63,24,6,25})) {
            @Override
            public void run() {
                List<StoredItem> items = store.loadAll();
                sendAll(items, appId);
            }
        };
        task.setPriority(1);
        if (cache.getExecutor() != null) {
            cache.getExecutor().execute(task);
        }

    }


    /**
     * Resubmits stored items without mock extras. The metadata is read once, so if it or its
     * executor is missing, every item is skipped.
     */
    private void sendAll(List<StoredItem> items, String appId) {
        if (items == null || items.size() == 0) {
            return;
        }
        CacheMetadata cache = sdk.getMetadata();
        for (StoredItem i : items) {
            if (cache == null || cache.getExecutor() == null) {
                continue;
            }
            SendTask task = new SendTask(i, appId, null);
            cache.getExecutor().execute(task);
        }
    }

    /**
     * On API 26 and newer it tries getInstanceStrong and falls back to a plain SecureRandom if
     * that throws; older versions go straight to the fallback.
     */
    private static Random secureRandom() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            try {
                return SecureRandom.getInstanceStrong();
            } catch (Throwable ignored) {
            }
        return new SecureRandom();
    }

    private class SendTask extends PriorityTask {
        private final StoredItem item;
        private final String appId;
        private final Map<String, String> mockExtra;

        private SendTask(StoredItem item, String appId, Map<String, String> mockExtra) {
            super(decrypt_string.decrypt(new int[]{56206,207,234,253,221,250,239,250,253}));
            this.item = item;
            this.appId = appId;
            this.mockExtra = mockExtra;
        }

        /**
         * Replaces two time tokens with one shared current-millisecond value, and two app-id
         * tokens with appId. The app-id tokens are left in place when appId is empty.
         */
        private String replaceTokens(String url) {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(decrypt_string.decrypt(new int[]{62487,108,67,68,106})) || url.contains(decrypt_string.decrypt(new int[]{47279,240,240,251,252,240,240}))) {
                    String currentTime = String.valueOf(System.currentTimeMillis());
                    url = url.replace(decrypt_string.decrypt(new int[]{62487,108,67,68,106}), currentTime);
                    url = url.replace(decrypt_string.decrypt(new int[]{47279,240,240,251,252,240,240}), currentTime);
                }

                if (url.contains(decrypt_string.decrypt(new int[]{23268,159,177,173,160,153})) || url.contains(decrypt_string.decrypt(new int[]{7187,76,76,70,90,87,76,76}))) {
                    if (!TextUtils.isEmpty(appId)) {
                        url = url.replace(decrypt_string.decrypt(new int[]{23268,159,177,173,160,153}), appId);
                        url = url.replace(decrypt_string.decrypt(new int[]{7187,76,76,70,90,87,76,76}), appId);
                    }
                }
            }
            return url;
        }

        /**
         * Accepts only URLs that start with one of two fixed prefixes; run drops any other URL
         * without touching the store.
         */
        boolean isHttpUrl(String url) {
            return !TextUtils.isEmpty(url) && (url.startsWith(decrypt_string.decrypt(new int[]{45302,158,130,130,134,204,217,217})) || url.startsWith(decrypt_string.decrypt(new int[]{61023,55,43,43,47,44,101,112,112})));
        }

        /**
         * Fills one token with a fresh random long and another with the current time. If an
         * exception occurs, the URL is returned with whatever replacements were already made.
         */
        String fillPlaceholders(String url) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    Random r = secureRandom();
                    url = url.replace(decrypt_string.decrypt(new int[]{58924,119,95,95,115,94,77,66,72,67,65,113}), String.valueOf(r.nextLong()));
                    url = url.replace(decrypt_string.decrypt(new int[]{24690,41,1,1,45,6,27,31,23,1,6,19,31,2,47}), String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return url;
        }

        @Override
        public void run() {
            // Each return before the try leaves the store unchanged, so a stored item keeps its
            // retry count for a later scheduleSend.
            CacheMetadata cache = sdk.getMetadata();
            if (cache == null || sdk.getContext() == null) {
                return;
            }
            if (!cache.isEnabled()) {
                return;
            }
            if (!isHttpUrl(item.getUrl())) {
                return;
            }
            // A count already at zero means the budget is spent: the item is removed from the
            // store without being sent.
            if (item.getRetryCount() == 0) {
                store.delete(item);
                return;
            }
            try {
                cache.prepare();
                // Only the first attempt writes the item; later failures keep the stored copy in
                // step through update or delete.
                if (item.getRetryCount() == 5) {
                    store.insert(item);
                }
                // When the service is unavailable, the item stays stored with its retry count
                // unchanged, so scheduleSend can send it later.
                if (!cache.isAvailable(getContext())) {
                    return;
                }
                long start = System.currentTimeMillis();
                String urlToSend = item.getUrl();
                // Token and macro replacement happen only in report mode 0; other modes send the
                // stored URL as is. The item keeps its original URL, so each retry substitutes
                // fresh values.
                if (cache.getReportMode() == 0) {
                    urlToSend = replaceTokens(item.getUrl());
                    if (item.shouldFillMacros()) {
                        urlToSend = fillPlaceholders(urlToSend);
                    }
                }
                // Without a builder or a request, the attempt ends without changing the retry
                // count.
                TemplateDatabase request = cache.getRequestBuilder() == null ? null : cache.getRequestBuilder().newRequest();
                if (request == null) {
                    return;
                }
                request.addHeader(decrypt_string.decrypt(new int[]{35995,206,232,254,233,182,218,252,254,245,239}), cache.getClientInfo());
                //add headers
                request.addHeader(decrypt_string.decrypt(new int[]{28216,91,75,82,103,91,84,81,93,86,76,103,75,87,77,74,91,93,103,94,74,87,85}), decrypt_string.decrypt(new int[]{31443,226}));
                //add extras
                if (mockExtra != null) {
                    // Mock extras exist only for sends started by report, and they are sent as one
                    // JSON object in a single header.
                    JSONObject jsonObject = new JSONObject();
                    for (Map.Entry<String, String> d : mockExtra.entrySet()) {
                        jsonObject.put(d.getKey(), d.getValue());
                    }
                    request.addHeader(decrypt_string.decrypt(new int[]{63561,42,58,35,22,44,49,61,59,40,22,32,39,47,38}), jsonObject.toString());
                }
                request.setUrl(urlToSend);
                TemplateResult response = null;
                try {
                    // An exception leaves response null, which is handled as a failure below, and
                    // recordResult is not called.
                    response = request.execute();
                    cache.recordResult(response.isSuccessful());
                } catch (Throwable e) {
                    // a failed request is handled below as a missing response
                }


                // check result first
                if (response != null && response.isSuccessful()) {
                    // Success removes the stored copy and reports code 200 with the milliseconds
                    // elapsed since start.
                    store.delete(item);
                    CacheLog.debug(decrypt_string.decrypt(new int[]{49796,240,246,229,231,239,241,246,232}), decrypt_string.decrypt(new int[]{4653,89,95,76,78,70,13,94,88,78,78,72,94,94,13,23,13}) + item.getUrl(), sdk);
                    //report success
                    cache.onSendFinished(true, 200, null, urlToSend,System.currentTimeMillis() - start);
                } else {
                    // A response with this code deletes the stored item immediately, before the
                    // shared failure steps below.
                    if (response != null && response.getCode() == 8848) {
                        Logger.log(decrypt_string.decrypt(new int[]{49796,240,246,229,231,239,241,246,232}), decrypt_string.decrypt(new int[]{54881,3,13,14,2,10,65,20,19,13,65,91,65}) + response.getMessage());
                        store.delete(item);
                    }
                    // the regular failure handling follows in every case
                    CacheLog.debug(decrypt_string.decrypt(new int[]{49796,240,246,229,231,239,241,246,232}), decrypt_string.decrypt(new int[]{63571,39,33,50,48,56,115,53,50,58,63,115,105,115}) + item.getUrl(), sdk);
                    // Each failed attempt spends one retry. For example, a new item goes from 5 to
                    // 4 and is updated, and after the fifth failure it reaches 0 and is deleted.
                    item.setRetryCount(item.getRetryCount() - 1);
                    // retry 0
                    if (item.getRetryCount() == 0) {
                        store.delete(item);
                        CacheLog.debug(decrypt_string.decrypt(new int[]{49796,240,246,229,231,239,241,246,232}), decrypt_string.decrypt(new int[]{1557,97,103,116,118,126,53,115,116,124,121,53,116,123,113,53,113,112,121,112,97,112,53,47,53}) + item.getUrl(), sdk);
                    } else { // update
                        store.update(item);
                    }
                    if (response != null) {
                        cache.onSendFinished(false, response.getCode(), response.getMessage(), urlToSend,System.currentTimeMillis());
                    } else {
                        cache.onSendFinished(false, 0, null, urlToSend,System.currentTimeMillis());
                    }
                }

            } catch (Throwable e) {

            }
        }
    }

    @Override
    public void release() {

    }
}
