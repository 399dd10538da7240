/*
 * Supplies EventDbCache with the table name, item filter, type and priority of one store, and
 * inherits everything else.
 */
package com.bytedance.sdk.component.cache.db;

import android.content.Context;

import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.x.range.IntRange;

/**
 * Database cache of the type 2, priority 3 items, in the table the database names by its index
 * name.
 */
public class DownloadDbCache extends EventDbCache {

  public DownloadDbCache(Context context, IntRange dbSettings, CacheConfig config) {
    super(context, dbSettings, config);
  }

  @Override
  public String getTableName() {
    // CacheLimits.isDownloadEnabled only runs this store when the config's EventDatabase gives a
    // non-empty index name. With no tables here, the name is null.
    EventDatabase entry = dataSource.getTables();
    return entry != null ? entry.getIndexName() : null;
  }

  @Override
  public boolean accept(CacheItem entry) {
    return ReportUtils.isTwoThree(entry);
  }

  @Override
  public byte getType() {
    return 2;
  }

  @Override
  public byte getPriority() {
    return 3;
  }
}
