package com.bytedance.sdk.component.cache.db;

import com.bytedance.sdk.component.report.model.CacheItem;

import java.util.List;

/**
 * One database table of the event queue: reads a batch of rows and deletes the sent ones.
 */
public interface CacheStore {
  List<CacheItem> queryEntries(int count, String order, int type);

  List<CacheItem> queryEntriesByKey(String order, int type);

  String delete(List<CacheItem> items);
}
