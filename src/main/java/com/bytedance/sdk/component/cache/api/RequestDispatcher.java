package com.bytedance.sdk.component.cache.api;

import com.bytedance.sdk.component.report.model.CacheItem;

/**
 * Runs one queue's work in this process: takes items, refreshes and syncs the queue.
 */
public interface RequestDispatcher {
  void request(CacheItem item);

  void refresh();

  void sync();
}
