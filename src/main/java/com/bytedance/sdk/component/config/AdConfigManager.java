/*
 * Process-wide singleton that lazily creates one ConfigManager and one ReportManager per integer
 * key and returns that same object on later calls.
 */
package com.bytedance.sdk.component.config;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per SDK instance id, the network config settings (ConfigManager) and the config fetcher
 * (ReportManager) of that instance.
 */
public class AdConfigManager {
  private static final AdConfigManager INSTANCE = new AdConfigManager();

  private final Map<Integer, ConfigManager> settings = new ConcurrentHashMap<>();
  private final Map<Integer, ReportManager> fetchers = new ConcurrentHashMap<>();

  public static AdConfigManager getInstance() {
    return INSTANCE;
  }

  public ConfigManager get(int type) {
    ConfigManager manager = settings.get(type);
    if (manager == null) {
      // putIfAbsent followed by get makes racing callers share the winning instance. A losing
      // thread's object is dropped, so construction can run more than once.
      settings.putIfAbsent(type, new ConfigManager(type));
      manager = settings.get(type);
    }
    return manager;
  }

  public ReportManager get(int type, Context context) {
    ReportManager fetcher = fetchers.get(type);
    if (fetcher == null) {
      // The Context of the first call for a key is the one kept. Later callers' contexts are
      // ignored.
      fetchers.putIfAbsent(type, new ReportManager(context, type));
      fetcher = fetchers.get(type);
    }
    return fetcher;
  }
}
