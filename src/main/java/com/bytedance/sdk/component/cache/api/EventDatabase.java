package com.bytedance.sdk.component.cache.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The event queue's database: the shared handle and the names its schema is built from.
 */
public interface EventDatabase {
  SQLiteDatabase getDatabase(Context context);

  String getTableName();

  String getKeyName();

  String getValueColumn();

  String getIndexName();

  String getPrimaryKey();

  String getExtraColumn();
}
