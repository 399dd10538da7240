/*
 * Hands the event-log component one lazily opened SQLite database plus the table, key, value and
 * primary-key names it works with, leaving index and extra column null. The shared instance is
 * registered in the manager config by EventStats and is also passed to its flushQueue as a
 * listener.
 */
package com.bytedance.sdk.openadsdk.core.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DatabaseManager;
import com.bytedance.sdk.openadsdk.core.SdkManagerFactory;
import com.common.decrypt_string;

/**
 * 为日志组件提供本地数据库。
 */
public class DatabaseProvider implements EventDatabase {

  public static final DatabaseProvider instance = new DatabaseProvider();

  /**
   * Volatile so that the unlocked first check in getDatabase sees a fully assigned reference
   * written by another thread.
   */
  private volatile SQLiteDatabase database;

  @Override
  public SQLiteDatabase getDatabase(Context context) {
    // 双重检查，懒加载数据库
    if (database == null) {
      synchronized (DatabaseProvider.class) {
        if (database == null) {
          DatabaseManager.Connection connection = SdkManagerFactory
              .get(AppContext.getContext())
              .getConnection();
          connection.open();
          // Assigned only after open() returns, so if opening throws the field stays null and the
          // next call tries again.
          database = connection.getDatabase();
        }
      }
    }
    return database;
  }

  @Override
  public String getTableName() {
    return decrypt_string.decrypt(new int[]{33229, 161, 162, 170, 190, 185, 172, 185, 190, 175, 172, 185, 174, 165});
  }

  @Override
  public String getKeyName() {
    return decrypt_string.decrypt(new int[]{57995, 234, 239, 238, 253, 238, 229, 255});
  }

  @Override
  public String getValueColumn() {
    return decrypt_string.decrypt(new int[]{20721, 157, 158, 150, 130, 133, 144, 133, 130});
  }

  @Override
  public String getIndexName() {
    return null;
  }

  @Override
  public String getPrimaryKey() {
    return decrypt_string.decrypt(new int[]{54872, 52, 55, 63, 48, 49, 63, 48, 40, 42, 49, 55, 42, 49, 44, 33});
  }

  @Override
  public String getExtraColumn() {
    return null;
  }
}
