/*
 * A BaseQueue subclass whose only changes are a fixed log tag and a filter on
 * ReportUtils.isOneTwo. Batching and removal come from the base class.
 */
package com.bytedance.sdk.component.request.queue;

import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.x.range.IntRange;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.common.decrypt_string;

import java.util.Queue;

public class OneTwoQueue extends BaseQueue<CacheItem> {

    public OneTwoQueue(IntRange settings, Queue<String> names, CacheConfig cacheConfig) {
        super(settings, names, decrypt_string.decrypt(new int[]{47148, 126, 73, 77, 64, 127, 88, 77, 88, 95}), cacheConfig);
    }


    @Override
    public boolean accept(CacheItem cacheItem) {
        return ReportUtils.isOneTwo(cacheItem);
    }
}
