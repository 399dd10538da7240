/*
 * Static front for event reporting: it lazily builds an event-log manager in ManagerRegistry from
 * app settings, then hands single events, prebuilt cache entries, URL batches and preloads to the
 * registry. sendRequest, sendEvent, sendBatch and preload each check ManagerRegistry.isNotReady
 * and call init on demand, so callers need not initialize first. A restricted-report setting makes
 * sendRequest drop everything and sendEvent keep only whitelisted tags. sessionId and sequence are
 * shared state that ConfigAdapter and StatsReporter stamp into outgoing records.
 */
package com.bytedance.sdk.openadsdk.core.event;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.eventlog.api.EventLogConfig;
import com.bytedance.sdk.component.cache.ManagerRegistry;
import com.bytedance.sdk.component.x.cache.CacheEntry;
import com.bytedance.sdk.component.x.range.IntRange;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.AppLogId;
import com.bytedance.sdk.openadsdk.core.event.report.EventReporter;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.core.service.EventListenerService;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志上报门面类，提供事件发送、批量上报与队列管理能力。
 */
public class EventStats {

    private static String logTag = decrypt_string.decrypt(new int[]{59008, 223, 227, 242, 229, 225, 244, 229});

    /**
     * Set by the first init call and never cleared; a later init still reconfigures when the
     * registry reports its manager not ready.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    // Sequence
    public static final String sessionId = UUID.randomUUID().toString();
    /**
     * Incremented by StatsReporter once per record, so the first record gets 1. sessionId above is
     * a random UUID fixed when the class loads, so it stays the same for the whole process.
     */
    public static AtomicInteger sequence = new AtomicInteger(0);

    /**
     * 初始化日志组件并配置缓存策略，创建 CacheManager 实例。
     */
    public static void init(Context context, boolean debug) {
        String step = decrypt_string.decrypt(new int[]{24142, 45, 61, 36, 17, 34, 33, 41});
        Logger.debug(logTag, step);
        // Returns early only when the flag was already set and the registry reports ready; if the
        // registry reports not ready, the call falls through and configures again.
        if (!initialized.compareAndSet(false, true) && !ManagerRegistry.isNotReady(decrypt_string.decrypt(new int[]{42252, 111, 127, 102})) ) {
            Logger.debug(step, decrypt_string.decrypt(new int[]{16074, 174, 191, 186, 166, 163, 169, 171, 190, 175, 234, 166, 165, 173}));
            return;
        }
        configureNetwork(context, debug);
        Logger.debug(step, decrypt_string.decrypt(new int[]{49318, 139, 139, 139, 139, 207, 200, 207, 210, 134, 202, 201, 193, 134, 195, 200, 194, 139, 139, 139, 139, 139, 134}));
    }

    private static void configureNetwork(Context context, boolean debug) {
        if (context == null) {
            return;
        }
        // Falls back to 100 when the setting is zero, negative or Integer.MAX_VALUE; a minimum
        // above the maximum resets both, e.g. min 30 and max 20 become 5 and 10, while min 50 with
        // max -1 becomes 50 and 100.
        int maxTimeout = AppContext.getSettings().getMaxTimeout();
        if (maxTimeout <= 0 || maxTimeout == Integer.MAX_VALUE) {
            maxTimeout = 100;
        }
        int minTimeout = AppContext.getSettings().getMinTimeout();
        if (minTimeout > maxTimeout) {
            minTimeout = 5;
            maxTimeout = 10;
        }

        boolean enableLogCollect = AppContext.getSettings().isLogCollectEnabled();
        // 创建CacheManager
        ManagerRegistry.getOrCreate(new EventLogConfig.Builder()
                .setHighPriorityRange(IntRange.of(minTimeout, maxTimeout))
                .setNormalPriorityRange(IntRange.of(1, maxTimeout))
                .setLowPriorityRange(IntRange.of(1, maxTimeout))
                .setDebug(debug)
                .setName(decrypt_string.decrypt(new int[]{7064, 251, 235, 242}))
                .setContext(context)
                .setMetadata(new ConfigAdapter())
                .setDatabaseConfig(DatabaseProvider.instance)
                .setLogCollectEnabled(enableLogCollect)
                .build());
    }

    /**
     * 关闭日志记录。
     */
    public static void disableLogging() {
        ManagerRegistry.setEnabled(false, decrypt_string.decrypt(new int[]{35493, 198, 214, 207}));
    }

    public static void sendRequest(CacheEntry cacheItem, String url, int index) {
        final String rawMethod = decrypt_string.decrypt(new int[]{52320, 3, 19, 10});
        // Initialization runs before the restriction check, so the manager is set up even when the
        // entry is then dropped.
        if (ManagerRegistry.isNotReady(rawMethod)) {
            init(AppContext.getContext(), MultiProcessConfig.isMultiProcess());
        }
        if (AppContext.getSettings().isReportRestricted()) {
            return;
        }
        ManagerRegistry.request(cacheItem, rawMethod);
    }

    public static void flushQueue() {
        final String rawMethod = decrypt_string.decrypt(new int[]{20820, 55, 39, 62});
        // Registers the shared DatabaseProvider as the listener; unlike the send methods this does
        // not initialize the manager first.
        ManagerRegistry.setListener(DatabaseProvider.instance, rawMethod);
    }

    private static void attachReportData(String scene, CacheEntry cacheItem) {
        // Skipped entirely when stats are off; a failure in recordEvent is logged and sendEvent
        // still sends the entry.
        if (!AppContext.getSettings().isLogStatsEnabled()) {
            return;
        }
        try {
            cacheItem.setValue(ReportUtils.recordEvent(scene));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static void sendEvent(AdEvent detail, String tag) {
        // 受限模式下只上报白名单内的事件
        if (AppContext.getSettings().isReportRestricted()) {
            // A null tag is never in the HashSet, so in restricted mode it is dropped; dropped
            // events also never reach the listener service.
            if (!whitelist.contains(tag)) {
                return;
            }
        }
        CacheEntry cacheItem = new CacheEntry(detail.getId(), detail.toJson());
        cacheItem.setType(detail.isRealtime() ? (byte) 1 : (byte) 2);
        cacheItem.setPriority((byte) 0);
        attachReportData(detail.getName(), cacheItem);
        String rawMethod = decrypt_string.decrypt(new int[]{14168, 59, 43, 50});
        if (ManagerRegistry.isNotReady(rawMethod)) {
            init(AppContext.getContext(), MultiProcessConfig.isMultiProcess());
        }
        ManagerRegistry.request(cacheItem, rawMethod);

        // The listener service sees the same entry after it has been queued, and only when
        // AutoService finds an implementation.
        EventListenerService service = AutoService.getService(EventListenerService.class);
        if (service != null) {
            service.onEvent(tag, cacheItem);
        }
    }

    /**
     * 返回默认的事件上报器。
     */
    public static EventReporter getReporter() {
        return StatsReporter.INSTANCE;
    }

    /**
     * 批量上报链接列表。
     */
    public static void sendBatch(String scene, List<String> links, boolean canFallback, Map<String, String> header) {
        // A null list is ignored, but an empty one still initializes the manager and is passed on
        // unchanged.
        if (links == null) {
            return;
        }

        Logger.info(decrypt_string.decrypt(new int[]{47088, 208, 131, 153, 138, 149, 202}) + links.size());

        String rawMethod = decrypt_string.decrypt(new int[]{23770, 185, 169, 176});
        if (ManagerRegistry.isNotReady(rawMethod)) {
            init(AppContext.getContext(), MultiProcessConfig.isMultiProcess());
        }

        List<String> machanged = replacePlaceholders(links, AppLogId.getAppLogId());
        ManagerRegistry.requestWith(rawMethod, scene, machanged, canFallback, header);
    }

    /**
     * Returns the very same list when it is null or empty or appId is empty; otherwise builds a
     * new list from a copy, dropping null or empty URLs and turning every occurrence of either
     * placeholder token into appId. For example, an empty string followed by a URL holding one
     * token yields a single URL with appId in its place.
     */
    public static List<String> replacePlaceholders(List<String> urlList, String appId) {
        if (urlList == null || urlList.size() == 0) {
            return urlList;
        }
        if (TextUtils.isEmpty(appId)) {
            return urlList;
        }
        List<String> list = new ArrayList<>(urlList);
        urlList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String replacedUrl = list.get(i);
            if (TextUtils.isEmpty(replacedUrl)) {
                continue;
            }
            String rawMethod = decrypt_string.decrypt(new int[]{51251, 72, 124, 114, 122, 119, 78});
            String APPLOG_CAPS = decrypt_string.decrypt(new int[]{39680, 95, 95, 79, 65, 73, 68, 95, 95});
            if (replacedUrl.contains(rawMethod) || replacedUrl.contains(APPLOG_CAPS)) {
                replacedUrl = replacedUrl.replace(rawMethod, appId);
                replacedUrl = replacedUrl.replace(APPLOG_CAPS, appId);
            }
            urlList.add(replacedUrl);
        }
        return urlList;
    }

    public static void preload(String link) {
        String rawMethod = decrypt_string.decrypt(new int[]{3062, 149, 133, 156});
        if (ManagerRegistry.isNotReady(rawMethod)) {
            init(AppContext.getContext(), MultiProcessConfig.isMultiProcess());
        }
        ManagerRegistry.preload(rawMethod, link);
    }

    /**
     * 释放管理器。
     */
    public static void clearQueue() {
        String rawManage = decrypt_string.decrypt(new int[]{5502, 29, 13, 20});
        try {
            ManagerRegistry.release(rawManage);
        } catch (Exception e) {
            Logger.warn(logTag, e.getMessage());
        }
    }

    /**
     * 清理并刷新管理器。
     */
    public static void reset() {
        String rawManage = decrypt_string.decrypt(new int[]{24302, 141, 157, 132});
        try {
            // Clear runs before flush; because both share one try block, an exception from clear
            // skips the flush.
            ManagerRegistry.clearManager(rawManage);
            ManagerRegistry.flushManager(rawManage);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Six tags filled by the static block below; consulted only by sendEvent when reporting is
     * restricted.
     */
    private static final Set<String> whitelist;

    static {
        whitelist = new HashSet<>();
        whitelist.add(decrypt_string.decrypt(new int[]{25207, 20, 27, 30, 20, 28, 40, 4, 3, 22, 5, 3}));
        whitelist.add(decrypt_string.decrypt(new int[]{28389, 129, 138, 146, 139, 137, 138, 132, 129, 186, 150, 145, 132, 151, 145}));
        whitelist.add(decrypt_string.decrypt(new int[]{51515, 95, 84, 76, 85, 87, 84, 90, 95, 100, 93, 82, 85, 82, 72, 83}));
        whitelist.add(decrypt_string.decrypt(new int[]{19279, 38, 33, 60, 59, 46, 35, 35, 16, 41, 38, 33, 38, 60, 39}));
        whitelist.add(decrypt_string.decrypt(new int[]{34158, 13, 2, 7, 13, 5}));
        whitelist.add(decrypt_string.decrypt(new int[]{8818, 1, 26, 29, 5}));
    }

}
