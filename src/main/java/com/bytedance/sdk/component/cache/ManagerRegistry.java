/*
 * Keeps one RequestManager per key in a static concurrent map and forwards key-based calls to it.
 * getOrCreate validates a config, then either creates a manager for the key or applies the new
 * config to the one already registered. getManager instead registers an unconfigured manager on a
 * miss, so calls made before getOrCreate reach a manager whose config is null. Both paths use
 * putIfAbsent, so concurrent callers end up sharing whichever manager was stored first.
 */
package com.bytedance.sdk.component.cache;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.api.CacheListener;
import com.bytedance.sdk.component.cache.api.CacheManager;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManagerRegistry {
  /**
   * Shared by every static method here, keyed by the config key, so a key names exactly one
   * manager at a time.
   */
  public static final ConcurrentHashMap<String, RequestManager> managers = new ConcurrentHashMap();

  /**
   * getListeners returns this list itself, so callers see the same list that addListener appends
   * to.
   */
  private static volatile List<CacheListener> listeners = new ArrayList<>();
  private static ConcurrentHashMap<String, CacheConfig> configs = new ConcurrentHashMap<>();

  /**
   * Returns null when the config, its key or its context is missing. Otherwise the returned
   * manager holds this config, whether it was just built from it or already registered and
   * reconfigured.
   */
  public static CacheManager getOrCreate(CacheConfig config) {
    RequestManager manager = null;
    if (config == null || TextUtils.isEmpty(config.getKey()) || config.getContext() == null) {
      Log.e(decrypt_string.decrypt(new int[]{15488, 236, 239, 231, 223, 229, 242, 242, 239, 242}),
              decrypt_string.decrypt(new int[]{40087, 244, 248, 249, 241, 254, 240, 183, 248, 229, 183, 246, 243,
                      219, 248, 240, 209, 229, 248, 250, 183, 248, 229, 183, 244, 248, 249, 227, 242, 239, 227, 183,
                      254, 228, 183, 249, 226, 251, 251}));
      return manager;
    }
    manager = managers.get(config.getKey());
    if (manager == null) {
      manager = new RequestManager(config);
      // If another thread stored a manager after the get above, that one is kept and given this
      // config, so both callers share it.
      RequestManager existing = managers.putIfAbsent(config.getKey(), manager);
      if (existing != null) {
        manager = existing;
        manager.applyConfig(config);
      }
    } else {
      manager.applyConfig(config);
    }
    managers.put(config.getKey(), manager);
    CacheLog.debug(decrypt_string.decrypt(new int[]{53123, 234, 237, 234, 247, 163, 163, 230, 237, 231}), config);
    return manager;
  }

  public static void setListener(EventDatabase listener, String key) {
    CacheManager manager = getManager(key);
    manager.setListener(listener);
  }

  public static void setEnabled(boolean enabled, String key) {
    getManager(key).setEnabled(enabled);
  }


  public static List<CacheListener> getListeners() {
    return listeners;
  }

  public static void addListener(CacheListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  /**
   * A manager that getManager created without a config counts as not ready, since its config,
   * dispatcher and metadata are all null.
   */
  public static boolean isNotReady(String key) {
    RequestManager manager = managers.get(key);
    if (manager == null || manager.getConfig() == null ||
            manager.getDispatcher() == null || manager.getMetadata() == null) {
      return true;
    }

    return false;
  }

  /**
   * On a key that was never configured, getManager registers an empty manager, and both setEnabled
   * and refresh then return without effect because its config is null.
   */
  public static void release(String key) {
    Log.d(decrypt_string.decrypt(new int[]{57612, 96, 99, 107, 83, 127, 120, 109, 126, 120}),
            decrypt_string.decrypt(new int[]{7139, 162, 135, 175, 140, 132, 174, 130, 141, 130, 132, 134, 145, 192,
                    144, 151, 130, 145, 151}));
    setEnabled(false, key);
    getManager(key).refresh();
  }

  /**
   * Never returns null; a manager registered here on a miss has no config until a later
   * getOrCreate for the same key applies one.
   */
  public static CacheManager getManager(String key) {
    RequestManager manager = managers.get(key);
    if (manager == null) {
      manager = new RequestManager();
      RequestManager existing = managers.putIfAbsent(key, manager);
      if (existing != null) {
        manager = existing;
      }
    }
    return manager;
  }

  public static void clearManager(String key) {
    getManager(key).sync();
  }

  public static void preload(String key, String url) {
    getManager(key).preload(url);
  }

  public static void requestWith(String key, final String url,
      final List<String> customData, final boolean flag, final Map<String, String> priority) {
    getManager(key).requestBatch(url, customData, flag, priority);
  }

  public static void flushManager(String key) {
    getManager(key).flush();
  }

  public static void request(CacheItem item, String key) {
    getManager(key).request(item);
  }

  public static CacheConfig getConfig(String key) {
    CacheConfig config = configs.get(key);
    // The first non-null config is cached per key; later applyConfig calls replace the manager's
    // config but not the cached one returned here.
    if (config == null) {
      config = getManager(key).getConfig();
      if (config != null) {
        configs.put(key, config);
      }
    }
    return config;
  }
}
