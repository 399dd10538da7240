package com.bytedance.sdk.component.cache;

import com.bytedance.sdk.component.report.model.CacheItem;

import java.util.List;

/**
 * One storage layer of the event queue (memory queues or database caches): takes items, hands out
 * batches, drops the sent ones and says whether a batch is due.
 */
public interface CacheLayer {
  List<CacheItem> loadWithoutCheck(int type, CacheItem item, List<String> excludedKeys);

  void onEvent(CacheItem item, int type);

  BatchResult remove(int type, List<CacheItem> items);

  boolean execute(int type, boolean flag, String name, CacheItem item);

  List<CacheItem> fetch(int type, CacheItem item, String name);
}
