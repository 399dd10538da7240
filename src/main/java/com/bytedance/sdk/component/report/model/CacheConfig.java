package com.bytedance.sdk.component.report.model;

import android.content.Context;

import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.event.api.UploadService;
import com.bytedance.sdk.component.event.impl.QueueProvider;
import com.bytedance.sdk.component.x.range.IntRange;

/**
 * One event queue's settings: its key, the app context, its metadata, whether it runs across
 * processes, its database, the size ranges of its stores, and the optional in-process provider
 * and upload service.
 */
public interface CacheConfig {
  String getKey();

  Context getContext();

  CacheMetadata getMetadata();

  boolean isMultiProcess();

  void setEnabled(boolean enabled);

  void setListener(EventDatabase listener);

  EventDatabase getTables();

  IntRange getAppSource();

  IntRange getDownloadSource();

  IntRange getSharedSource();

  IntRange getExtendedSource();

  IntRange getLogSource();

  QueueProvider getStore();

  UploadService getUploadService();

  boolean isActive();

  /** The config value the network stats report; no queue in the tree gives one. */
  default String getConfigValue() {
    return null;
  }
}
