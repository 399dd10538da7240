/*
 * Serves cache items from a memory layer and a disk layer, and keeps every key it hands out in a
 * shared queue until remove takes it out. Events go to both layers, and execute tries the memory
 * layer before the disk layer. fetch reads the memory layer first and falls back to the disk
 * layer, merging or filtering results by key so pending keys are not returned twice. The memory
 * layer is built with the same key queue, so it sees keys added by fetch and dropped by remove.
 * The overridden methods other than loadWithoutCheck are synchronized on the instance.
 */
package com.bytedance.sdk.component.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DedupingCache implements CacheLayer {
   /**
    * Keys returned by fetch that have not yet been passed to remove; contains and remove scan the
    * whole queue.
    */
   private final Queue<String> recentKeys = new ConcurrentLinkedQueue<>();
   private CacheConfig upstream;
   private final CacheLayer memoryLayer;
   private final DefaultTaskManager diskLayer;

   public DedupingCache(CacheConfig config) {
      this.upstream = config;
      // The same queue object is handed to the memory layer, so both read one shared set of
      // pending keys.
      this.memoryLayer = new QueueTaskManager(this.recentKeys, this.upstream);
      this.diskLayer = new DefaultTaskManager(this.upstream);
   }

   @Override
   public List<CacheItem> loadWithoutCheck(int type, CacheItem item, List<String> excludedKeys) {
      return null;
   }

   @Override
   public synchronized void onEvent(CacheItem item, int type) {
      // Type 5 events never reach the memory layer, which also skips events while the metadata
      // reports the context unavailable; the disk layer gets every event with a non-null item, so
      // a type 5 event with an item goes to disk only.
      if (type != 5 && this.upstream.getMetadata().isAvailable(this.upstream.getContext()) && this.memoryLayer != null && item != null) {
         this.memoryLayer.onEvent(item, type);
      }

      if (this.diskLayer != null && item != null) {
         this.diskLayer.onEvent(item, type);
      }

   }

   @Override
   public synchronized BatchResult remove(int type, List<CacheItem> items) {
      // Pending keys are dropped before the layers are cleared, and each step has its own try, so
      // a failure in one step does not stop the next.
      try {
         for (CacheItem item : items) {
            this.recentKeys.remove(item.getKey());
         }
      } catch (Throwable e) {
         BatchResult failure = new BatchResult();
         failure.setSuccess(false);
         failure.setMessage(new StringBuilder().append(decrypt_string.decrypt(new int[]{26330, 169, 191, 180, 190, 179, 180, 189, 250, 191, 162, 185, 191, 170, 174, 179, 181, 180, 224})).append(e.getMessage()).toString());
         CacheLog.error(e.getMessage(), this.upstream);
      }

      try {
         this.memoryLayer.remove(type, items);
      } catch (Throwable e) {
         BatchResult failure = new BatchResult();
         failure.setSuccess(false);
         failure.setMessage(new StringBuilder().append(decrypt_string.decrypt(new int[]{55120, 61, 53, 61, 112, 53, 40, 51, 53, 32, 36, 57, 63, 62, 106})).append(e.getMessage()).toString());
         CacheLog.error(e.getMessage(), this.upstream);
      }

      BatchResult result;
      try {
         // Only the disk layer's result is returned; if it throws, the caller gets a failed result
         // carrying the exception message.
         result = this.diskLayer.remove(type, items);
         CacheLog.info(decrypt_string.decrypt(new int[]{30793, 22, 45, 44, 37, 44, 61, 44}), new StringBuilder().append(decrypt_string.decrypt(new int[]{42979, 195, 128, 140, 135, 134, 217})).append(type).toString(), this.upstream);
      } catch (Exception e) {
         result = new BatchResult();
         result.setSuccess(false);
         result.setMessage(new StringBuilder().append(decrypt_string.decrypt(new int[]{29143, 179, 181, 247, 178, 175, 180, 178, 167, 163, 190, 184, 185, 237})).append(e.getMessage()).toString());
         CacheLog.error(e.getMessage(), this.upstream);
      }
      return result;
   }

   @Override
   public synchronized boolean execute(int type, boolean flag, String name, CacheItem item) {
      // A true result from the memory layer ends the call, so the disk layer is not consulted for
      // that item.
      if (this.memoryLayer.execute(type, flag, name, item)) {
         String tag = decrypt_string.decrypt(new int[]{48250, 37, 21, 10, 14});
         CacheLog.debug(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{42765, 110, 108, 110, 101, 104, 64, 108, 99, 108, 106, 104, 127, 45, 110, 101, 104, 110, 102, 45, 127, 104, 126, 120, 97, 121, 45, 55, 45, 96, 104, 96, 98, 127, 116, 45, 96, 104, 104, 121, 45})).append(name).toString(), this.upstream);
         return true;
      }

      // Only types 1 and 2 fall through to the disk layer; any other type that the memory layer
      // did not handle returns false.
      if (type == 1 || type == 2) {
         boolean handled = this.diskLayer.execute(type, flag, name, item);
         if (handled) {
            String tag = decrypt_string.decrypt(new int[]{46030, 145, 161, 190, 186});
            CacheLog.debug(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{38341, 166, 164, 166, 173, 160, 136, 164, 171, 164, 162, 160, 183, 229, 166, 173, 160, 166, 174, 229, 183, 160, 182, 176, 169, 177, 229, 255, 229, 161, 167, 229, 168, 160, 160, 177, 229})).append(name).toString(), this.upstream);
            return true;
         }
      }
      return false;
   }

   @Override
   public synchronized List<CacheItem> fetch(int type, CacheItem item, String name) {
      // The memory layer is read with no excluded keys; pending keys are filtered out only on the
      // disk path.
      List<CacheItem> cached = this.memoryLayer.loadWithoutCheck(type, item, (List<String>) null);
      if (cached != null && cached.size() != 0) {
         int cachedSize = cached.size();
         // For types other than 1 and 2 the memory result is returned unmerged.
         if (type != 1 && type != 2) {
            new StringBuilder().append(cachedSize).append(decrypt_string.decrypt(new int[]{13386, 21})).append(type).toString();
         } else {
            // The disk layer is queried from the first memory item, asking for as many items as
            // the memory layer returned.
            List<CacheItem> queried = this.diskLayer.query(cached.get(0), cachedSize, type);
            if (queried != null && queried.size() != 0) {
               int queriedSize = queried.size();
               HashMap<String, CacheItem> byKey = new HashMap<>();
               for (CacheItem queriedItem : queried) {
                  byKey.put(queriedItem.getKey(), queriedItem);
               }

               // A snapshot of the pending keys is taken so the loops below read a fixed list.
               List<String> pendingKeys = new ArrayList<>(this.recentKeys);
               int pendingSize = pendingKeys.size();
               // Drop queried items whose key is already pending
               for (CacheItem queriedItem : queried) {
                  for (String key : pendingKeys) {
                     if (TextUtils.equals(queriedItem.getKey(), key)) {
                        CacheLog.debug(decrypt_string.decrypt(new int[]{2717, 189, 249, 232, 237, 241, 244, 254, 252, 233, 248, 189, 249, 248, 241, 248, 233, 248, 189}), this.upstream);
                        byKey.remove(queriedItem.getKey());
                        break;
                     }
                  }
               }

               // Memory items are put after the disk items, so on a shared key the memory item
               // wins and pending memory keys are kept. Example: disk gives a and b, b is pending,
               // memory gives a and c; the map ends with a from memory and c.
               for (CacheItem cachedItem : cached) {
                  byKey.put(cachedItem.getKey(), cachedItem);
               }

               // The memory layer's own list is cleared and refilled from the map, so the result
               // follows HashMap order rather than load order.
               cached.clear();
               int mergedSize = byKey.size();
               for (String key : byKey.keySet()) {
                  cached.add(byKey.get(key));
               }

               new StringBuilder().append(cachedSize).append(decrypt_string.decrypt(new int[]{40410, 133})).append(queriedSize).append(decrypt_string.decrypt(new int[]{3702, 41})).append(pendingSize).append(decrypt_string.decrypt(new int[]{52917, 234})).append(mergedSize).append(decrypt_string.decrypt(new int[]{33482, 149})).append(type).toString();
               queried.clear();
            } else {
               new StringBuilder().append(cachedSize).append(decrypt_string.decrypt(new int[]{46205, 34})).append(type).toString();
            }
         }
      } else {
         List<String> pendingKeys = new ArrayList<>(this.recentKeys);
         int pendingSize = pendingKeys.size();
         // With nothing from memory, the disk layer is given the pending keys as its exclusion
         // list; the map below drops any of those keys that still come back.
         cached = this.diskLayer.loadWithoutCheck(type, item, pendingKeys);
         if (cached != null && cached.size() != 0) {
            int loadedSize = cached.size();
            HashMap<String, CacheItem> byKey = new HashMap<>();
            for (CacheItem loadedItem : cached) {
               byKey.put(loadedItem.getKey(), loadedItem);
            }

            // Skip items whose key is already pending
            if (pendingSize != 0) {
               for (String key : pendingKeys) {
                  if (byKey.get(key) != null) {
                     byKey.remove(key);
                  }
               }
            }

            // As on the memory path, the returned list is refilled in HashMap order, and duplicate
            // keys from disk collapse to the last item loaded.
            cached.clear();
            int remainingSize = byKey.size();
            for (String key : byKey.keySet()) {
               cached.add(byKey.get(key));
            }

            new StringBuilder().append(loadedSize).append(decrypt_string.decrypt(new int[]{60784, 47})).append(pendingSize).append(decrypt_string.decrypt(new int[]{54563, 124})).append(remainingSize).append(decrypt_string.decrypt(new int[]{38216, 23})).append(cached.size()).append(decrypt_string.decrypt(new int[]{29790, 1})).append(type).toString();
         } else {
            new StringBuilder().append(pendingSize).append(decrypt_string.decrypt(new int[]{32103, 56})).append(type).toString();
         }
      }

      // A null or empty result becomes a new empty list, so callers never receive null from fetch.
      if (cached != null && !cached.isEmpty()) {
         for (CacheItem resultItem : cached) {
            // Each returned key is queued here once. A key that is already pending is not queued
            // again, so a single remove takes it out.
            if (!this.recentKeys.contains(resultItem.getKey())) {
               this.recentKeys.offer(resultItem.getKey());
            }
         }

         return cached;
      } else {
         return new ArrayList<>();
      }
   }
}
