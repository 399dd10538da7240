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
 * Database cache of the type 3, priority 2 items, in the table the database names by its extra
 * column name.
 */
public class LogDbCache extends EventDbCache {

  public LogDbCache(Context context, IntRange dbSettings, CacheConfig config) {
    super(context, dbSettings, config);
  }

  @Override
  public String getTableName() {
    // CacheLimits.isLogEnabled only runs this store when the config's EventDatabase gives a
    // non-empty extra column name. With no tables here, the name is null.
    EventDatabase entry = dataSource.getTables();
    return entry != null ? entry.getExtraColumn() : null;
  }

  @Override
  public boolean accept(CacheItem entry) {
    return ReportUtils.isThreeTwo(entry);
  }

  @Override
  public byte getType() {
    return 3;
  }

  @Override
  public byte getPriority() {
    return 2;
  }
}
