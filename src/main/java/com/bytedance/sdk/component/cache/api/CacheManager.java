/*
 * One event queue as the registry hands it out: its dispatcher, host metadata and config, an
 * enable switch, and calls that queue one item or a batch of URLs, and that refresh, sync, flush
 * or preload it.
 */
package com.bytedance.sdk.component.cache.api;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;

import java.util.List;
import java.util.Map;

/**
 * One event queue as the registry hands it out, by key.
 */
public interface CacheManager {
  RequestDispatcher getDispatcher();

  CacheMetadata getMetadata();

  CacheConfig getConfig();

  void setListener(EventDatabase listener);

  void setEnabled(boolean enabled);

  void refresh();

  void sync();

  void request(CacheItem item);

  void requestBatch(String key, List<String> urls, boolean flag, Map<String, String> customData);

  void flush();

  void preload(String key);
}
