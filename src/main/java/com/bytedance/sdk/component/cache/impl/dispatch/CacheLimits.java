package com.bytedance.sdk.component.cache.impl.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.bytedance.sdk.component.report.model.CacheConfig;

/**
 * Which of the event queue's six stores a config runs, and how many rows one read takes. A store
 * runs when the config's database names a table for it and gives it a range.
 */
public class CacheLimits {

  public static boolean isAppEnabled(CacheConfig config) {
    EventDatabase tables = config.getTables();
    return tables != null && !TextUtils.isEmpty(tables.getPrimaryKey()) && config.getAppSource() != null;
  }

  public static boolean isDownloadEnabled(CacheConfig config) {
    EventDatabase tables = config.getTables();
    return tables != null && !TextUtils.isEmpty(tables.getIndexName())
            && (config.getDownloadSource() != null || config.getSharedSource() != null);
  }

  public static boolean isEventEnabled(CacheConfig config) {
    EventDatabase tables = config.getTables();
    return tables != null && !TextUtils.isEmpty(tables.getKeyName()) && config.getSharedSource() != null;
  }

  public static boolean isStoreEnabled(CacheConfig config) {
    EventDatabase tables = config.getTables();
    return tables != null && !TextUtils.isEmpty(tables.getValueColumn()) && config.getSharedSource() != null;
  }

  public static boolean isExtendedEnabled(CacheConfig config) {
    EventDatabase tables = config.getTables();
    return tables != null && !TextUtils.isEmpty(tables.getTableName()) && config.getExtendedSource() != null;
  }

  public static boolean isLogEnabled(CacheConfig config) {
    EventDatabase tables = config.getTables();
    return tables != null && !TextUtils.isEmpty(tables.getExtraColumn()) && config.getLogSource() != null;
  }

  /**
   * Rows one read may take: the count the store asks for (its range's maximum); the stores clamp
   * it to 1..100.
   */
  public static long getQueryLimit(int count, Context context, CacheConfig config) {
    return count;
  }
}
