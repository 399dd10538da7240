/*
 * Builds one database-backed cache handler for each category that CacheLimits reports as enabled
 * for the config, each bound to an IntRange taken from that config. It then fans calls out across
 * the resulting list in insertion order. Writes are offered to each handler in turn. Batch
 * removal, overflow queries, filtered loads and limit checks stop at the first handler that gives
 * a usable answer. The handlers list is filled only in the constructor and is the only state the
 * operations read, so the order of the if blocks there fixes which handler is consulted first.
 */
package com.bytedance.sdk.component.cache;

import android.content.Context;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.db.AppDbCache;
import com.bytedance.sdk.component.cache.db.BaseDbCache;
import com.bytedance.sdk.component.cache.db.DbCacheStore;
import com.bytedance.sdk.component.cache.db.DownloadDbCache;
import com.bytedance.sdk.component.cache.db.EventDbCache;
import com.bytedance.sdk.component.cache.db.ExtendedDbCache;
import com.bytedance.sdk.component.cache.db.LogDbCache;
import com.bytedance.sdk.component.cache.impl.dispatch.CacheLimits;
import com.bytedance.sdk.component.cache.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.cache.log.Tracker;
import com.bytedance.sdk.component.x.range.IntRange;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认任务管理器，负责将任务分发到各类数据库缓存。
 */
public class DefaultTaskManager implements CacheLayer {
    /**
     * Holds the handlers in the order they were enabled in the constructor; each dispatch method
     * walks it front to back, so earlier entries win in the first-match methods.
     */
    private List<BaseDbCache> handlers = new ArrayList<>();
    private CacheConfig config;
    /**
     * Keeps a reference to each handler and the range it was built with; the dispatch methods read
     * only the handlers list, so these fields mirror its entries.
     */
    private AppDbCache dbHandler;
    private DownloadDbCache downloadHandler;
    private EventDbCache lockHandler;
    private DbCacheStore bodyHandler;
    private ExtendedDbCache cacheHandler;
    private LogDbCache logQueueHandler;
    private IntRange sendHandler;
    private IntRange logHandler;
    private IntRange dataSource;
    private IntRange pathSource;
    private IntRange fileSource;
    private IntRange urlSource;

    /**
     * 创建默认任务管理器并初始化启用的数据库缓存。
     *
     * @param config 总配置
     */
    public DefaultTaskManager(CacheConfig config) {
        this.config = config;
        Context appContext = config.getContext();
        // Each block is independent. With no category enabled the list stays empty: onEvent writes
        // nowhere, remove returns null, and the query methods return null.
        if (CacheLimits.isAppEnabled(config)) {
            sendHandler = this.config.getAppSource();
            dbHandler = new AppDbCache(appContext, sendHandler, this.config);
            handlers.add(dbHandler);
        }

        if (CacheLimits.isDownloadEnabled(config)) {
            // Download data uses its own range when the config supplies one and falls back to the
            // shared range otherwise.
            if (this.config.getDownloadSource() != null) {
                dataSource = this.config.getDownloadSource();
            } else {
                dataSource = this.config.getSharedSource();
            }
            downloadHandler = new DownloadDbCache(appContext, dataSource, this.config);
            handlers.add(downloadHandler);
        }

        if (CacheLimits.isEventEnabled(config)) {
            // The event and store handlers both take the shared range rather than a range of their
            // own.
            logHandler = this.config.getSharedSource();
            lockHandler = new EventDbCache(appContext, logHandler, this.config);
            handlers.add(lockHandler);
        }

        if (CacheLimits.isStoreEnabled(config)) {
            pathSource = this.config.getSharedSource();
            bodyHandler = new DbCacheStore(appContext, pathSource, this.config);
            handlers.add(bodyHandler);
        }

        if (CacheLimits.isExtendedEnabled(config)) {
            fileSource = this.config.getExtendedSource();
            cacheHandler = new ExtendedDbCache(appContext, fileSource, this.config);
            handlers.add(cacheHandler);
        }

        if (CacheLimits.isLogEnabled(config)) {
            urlSource = this.config.getLogSource();
            logQueueHandler = new LogDbCache(appContext, urlSource, this.config);
            handlers.add(logQueueHandler);
        }
    }

    @Override
    /**
     * 为缓存项设置时间戳，并写入所有数据库缓存处理器。
     *
     * @param item 需要分发的缓存项
     * @param type 缓存类型
     */
    public void onEvent(CacheItem item, int type) {
        // A null item is dropped silently, before any timestamp is set.
        if (item == null) {
            return;
        }
        try {
            // The timestamp is set once, before the loop, so every handler receives the same item
            // carrying the same time value.
            item.setTimestamp(System.currentTimeMillis());
            // If one handler throws, the handlers after it in the list are skipped for this item,
            // and the failure is counted once through Tracker.
            for (BaseDbCache handler : handlers) {
                handler.enqueue(item);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Tracker.track(DispatchController.Event.storeFailed(), 1, config);
        }
    }

    @Override
    /**
     * 同步构建批次结果，遍历所有数据库处理器，返回首个成功的结果，否则返回最后一个结果。
     *
     * @param type 缓存类型
     * @param items 待处理的缓存项
     * @return 批处理结果
     */
    public BatchResult remove(int type, List<CacheItem> items) {
        CacheLog.debug(decrypt_string.decrypt(new int[]{55955,247,241,208,242,240,251,246,179,251,242,253,247,255,246,193,246,224,230,255,231,179,224,231,242,225,231}), this.config);
        // Stays null when the list is empty; otherwise it ends as the first successful result, or
        // as the last handler's result if none succeed. For example, with three handlers where
        // only the second succeeds, the third is never asked.
        BatchResult result = null;
        for (BaseDbCache handler : handlers) {
            result = handler.buildResult(type, items);
            if (result.isSuccess()) {
                break;
            }
        }
        CacheLog.debug(decrypt_string.decrypt(new int[]{10498,102,96,65,99,97,106,103,34,106,99,108,102,110,103,80,103,113,119,110,118,34,103,108,102}), this.config);
        return result;
    }

    /**
     * 查询溢出数据。
     *
     * @param item 基准缓存项
     * @param limit 数量限制
     * @param type 缓存类型
     * @return 溢出的缓存项
     */
    public List<CacheItem> query(CacheItem item, int limit, int type) {
        // Returns the first non-empty overflow list; a null or empty list counts as no answer, and
        // null comes back when every handler has nothing.
        for (BaseDbCache handler : handlers) {
            List<CacheItem> list = handler.selectOverflow(type, limit, item);
            if (list != null && list.size() != 0) {
                return list;
            }
        }
        return null;
    }

    @Override
    /**
     * 将过滤请求交由各数据库处理器，返回首个非空结果。
     *
     * @param type 缓存类型
     * @param item 基准缓存项
     * @param keys 需要过滤的键集合
     * @return 被过滤的缓存项
     */
    public List<CacheItem> loadWithoutCheck(int type, CacheItem item, List<String> keys) {
        for (BaseDbCache cache : handlers) {
            // Each handler gets the same fixed encoded argument; the first non-empty list wins,
            // and null means no handler matched.
            List<CacheItem> ret = cache.queryItems(type, item, keys, decrypt_string.decrypt(new int[]{3127,83,85}));
            if (ret != null && ret.size() != 0) {
                return ret;
            }
        }
        return null;
    }

    @Override
    /**
     * 尝试直接交由数据库处理器执行操作。
     *
     * @param action 执行动作
     * @param priority 优先级标志
     * @param type 执行类型
     * @param item 待处理的缓存项
     * @return 是否处理成功
     */
    public boolean execute(int action, boolean priority, String type, CacheItem item) {
        for (BaseDbCache cache : handlers) {
            // Returns true as soon as one handler reports its limit exceeded, so the handlers
            // after it are not checked.
            if (cache.exceedsLimit(action, type, item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    /**
     * 当前实现不支持按键直接查询数据库，始终返回空。
     *
     * @param type 缓存类型
     * @param item 基准缓存项
     * @param key 查询键
     * @return 始终为空
     */
    public List<CacheItem> fetch(int type, CacheItem item, String key) {
        return null;
    }
}
