/*
 * Holds only the items that ReportUtils.isZeroTwo accepts. It sets a fixed log tag and leaves
 * batching and removal to BaseQueue.
 */
package com.bytedance.sdk.component.request.queue;

import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.x.range.IntRange;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.common.decrypt_string;

import java.util.Queue;

public class ZeroTwoQueue extends BaseQueue<CacheItem> {

    public ZeroTwoQueue(IntRange settings, Queue<String> names, CacheConfig cacheConfig) {
        super(settings, names, decrypt_string.decrypt(new int[]{49940, 85, 112, 81, 98, 113, 122, 96}), cacheConfig);
    }


    @Override
    public boolean accept(CacheItem cacheItem) {
        return ReportUtils.isZeroTwo(cacheItem);
    }
}
