package com.bytedance.sdk.component.cache.api;

/**
 * A listener the host registers with the manager registry; it hears of retried events.
 */
public interface CacheListener {
  void onReport(String logId, String logData);
}
