package com.bytedance.sdk.component.cache.log;

import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.report.model.CacheConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the event queue's own statistics by key (loop stops, uploads started and failed, rows
 * dropped ...), when the queue's metadata has statistics on.
 */
public class Tracker {
  private static final Map<String, AtomicLong> counters = new ConcurrentHashMap<>();

  public static void track(String key, int count, CacheConfig config) {
    if (key == null || config == null) {
      return;
    }
    CacheMetadata metadata = config.getMetadata();
    if (metadata == null || !metadata.isStatsEnabled()) {
      return;
    }
    AtomicLong counter = counters.get(key);
    if (counter == null) {
      counters.putIfAbsent(key, new AtomicLong());
      counter = counters.get(key);
    }
    long total = counter.addAndGet(count);
    CacheLog.debug(key + "=" + total, config);
  }
}
