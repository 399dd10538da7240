package com.bytedance.sdk.component.event.api;

import com.bytedance.sdk.component.report.model.CacheItem;

import java.util.List;

/**
 * Told the status the event queue derived from each upload, with the items it concerned.
 */
public interface StatusListener {
  void onStatusChanged(int status, List<CacheItem> items);
}
