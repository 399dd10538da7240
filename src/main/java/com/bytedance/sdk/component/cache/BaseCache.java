package com.bytedance.sdk.component.cache;

import com.bytedance.sdk.component.report.model.CacheItem;

import java.util.List;

/**
 * A holder of queued cache items: the in-memory queues and the database caches. It decides which
 * items it takes, says whether it has any and whether it reached its threshold, and hands out a
 * batch for upload.
 */
public abstract class BaseCache {

    public abstract boolean accept(CacheItem item);

    public abstract List<CacheItem> queryItems(int type, CacheItem first, List<String> ids, String key);

    public abstract boolean exceedsLimit(int type, String tag, CacheItem first);

    public abstract boolean hasRecords(String tag);
}
