/*
 * Mirrors the database-backed manager with in-memory queue handlers. The constructor adds one
 * queue per enabled category, passing each its IntRange, the config and the same taskQueue
 * instance. The CacheLayer methods then walk that list in order. Items are offered to each queue
 * in turn, while batch consumption, filtered loads and limit checks return the first useful answer
 * from a queue.
 */
package com.bytedance.sdk.component.cache;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.request.queue.BaseQueue;
import com.bytedance.sdk.component.request.queue.OneThreeQueue;
import com.bytedance.sdk.component.request.queue.OneTwoQueue;
import com.bytedance.sdk.component.request.queue.ThreeTwoQueue;
import com.bytedance.sdk.component.request.queue.TwoThreeQueue;
import com.bytedance.sdk.component.request.queue.ZeroOneQueue;
import com.bytedance.sdk.component.request.queue.ZeroTwoQueue;
import com.bytedance.sdk.component.cache.impl.dispatch.CacheLimits;
import com.bytedance.sdk.component.x.range.IntRange;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 队列任务管理器，负责在内存队列中分发与处理缓存任务。
 */
public class QueueTaskManager implements CacheLayer {
    /**
     * Filled only by the constructor; its order decides which queue answers first in remove,
     * loadWithoutCheck and execute.
     */
    private List<BaseQueue> handlers = new ArrayList<>();

    /**
     * 创建队列任务管理器并初始化所有启用的队列缓存处理器。
     *
     * @param taskQueue 全局任务队列
     * @param config 缓存配置
     */
    public QueueTaskManager(Queue<String> taskQueue, CacheConfig config) {
        IntRange actionRange;
        // A category that is not enabled adds no queue. With none enabled, onEvent does nothing
        // and remove returns null.
        if (CacheLimits.isAppEnabled(config)) {
            actionRange = config.getAppSource();
            handlers.add(new ZeroOneQueue(actionRange, taskQueue, config));
        }

        if (CacheLimits.isDownloadEnabled(config)) {
            IntRange dataSource;
            config.getSharedSource();
            // Download falls back to the shared range when no download-specific range is
            // configured, the same rule the database manager applies.
            if (config.getDownloadSource() != null) {
                dataSource = config.getDownloadSource();
            } else {
                dataSource = config.getSharedSource();
            }
            handlers.add(new TwoThreeQueue(dataSource, taskQueue, config));
        }

        if (CacheLimits.isEventEnabled(config)) {
            actionRange = config.getSharedSource();
            handlers.add(new ZeroTwoQueue(actionRange, taskQueue, config));
        }

        if (CacheLimits.isStoreEnabled(config)) {
            actionRange = config.getSharedSource();
            handlers.add(new OneTwoQueue(actionRange, taskQueue, config));
        }

        if (CacheLimits.isExtendedEnabled(config)) {
            actionRange = config.getExtendedSource();
            handlers.add(new OneThreeQueue(actionRange, taskQueue, config));
        }

        if (CacheLimits.isLogEnabled(config)) {
            actionRange = config.getLogSource();
            handlers.add(new ThreeTwoQueue(actionRange, taskQueue, config));
        }
    }

    @Override
    /**
     * 将缓存项分发到各个队列处理器。
     *
     * @param item 需要分发的缓存项
     * @param type 缓存类型
     */
    public void onEvent(CacheItem item, int type) {
        // There is no null check, timestamp or exception handling here. The item goes to each
        // queue as is, and an exception from one queue propagates and skips the queues after it.
        for (BaseQueue handler : handlers) {
            handler.add(item);
        }
    }

    @Override
    /**
     * 构建批次结果，遍历所有队列处理器，返回首个成功的结果，否则返回最后一个结果。
     *
     * @param type 缓存类型
     * @param items 待处理缓存项
     * @return 批处理结果
     */
    public BatchResult remove(int type, List<CacheItem> items) {
        // Null for an empty list; otherwise the first successful batch result, or the last queue's
        // result when none succeed.
        BatchResult result = null;
        for (BaseQueue handler : handlers) {
            result = handler.consumeBatch(type, items);
            if (result.isSuccess()) {
                break;
            }
        }
        return result;
    }

    @Override
    /**
     * 将过滤请求交由各队列处理器，返回首个非空结果。
     *
     * @param type 缓存类型
     * @param item 基准缓存项
     * @param keys 需要过滤的键集合
     * @return 被过滤掉的缓存项
     */
    public List<CacheItem> loadWithoutCheck(int type, CacheItem item, List<String> keys) {
        for (BaseQueue cache : handlers) {
            // The first non-empty list wins; a null or empty list falls through to the next queue,
            // and null is returned if none match.
            List<CacheItem> ret = cache.queryItems(type, item, keys, decrypt_string.decrypt(new int[]{23348,83,81,64}));
            if (ret != null && ret.size() != 0) {
                return ret;
            }
        }
        return null;
    }

    @Override
    /**
     * 尝试让某个队列处理器直接执行指定操作。
     *
     * @param action 期望执行的操作
     * @param priority 优先级标志
     * @param key 匹配键
     * @param item 待处理对象
     * @return 是否处理成功
     */
    public boolean execute(int action, boolean priority, String key, CacheItem item) {
        for (BaseQueue cache : handlers) {
            // Short-circuits on the first queue that reports the limit exceeded, so later queues
            // are not consulted.
            if (cache.exceedsLimit(action, key, item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    /**
     * 当前实现不支持按键直接查询，始终返回空。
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
