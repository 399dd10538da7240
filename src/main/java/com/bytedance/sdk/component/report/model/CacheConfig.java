package com.bytedance.sdk.component.report.model;

import android.content.Context;

import com.bytedance.sdk.component.cache.api.CacheEntry;
import com.bytedance.sdk.component.cache.api.CacheMetadata;

/**
 * One event queue's settings: its key, the app context, its metadata and whether it runs across
 * processes.
 */
public interface CacheConfig {
  String getKey();

  Context getContext();

  CacheMetadata getMetadata();

  boolean isMultiProcess();

  void setEnabled(boolean enabled);

  void setListener(CacheEntry listener);
}
