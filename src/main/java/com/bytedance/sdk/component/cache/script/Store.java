package com.bytedance.sdk.component.cache.script;

import java.util.List;

/**
 * Where report URLs wait for their next try: every stored item, and its insert, update and delete.
 */
public interface Store {
  List<StoredItem> loadAll();

  void insert(StoredItem item);

  void update(StoredItem item);

  void delete(StoredItem item);
}
