package com.bytedance.sdk.component.cache.api;

import android.content.Context;

import com.bytedance.sdk.component.eventlog.api.RequestBuilder;

import java.util.concurrent.Executor;

/**
 * What the host tells an event queue: whether it and its log are on, its process type, its
 * executors and the values it adds to each upload.
 */
public interface CacheMetadata {
  boolean isEnabled();

  boolean isLogEnabled();

  String getLogTag();

  boolean isDetailEnabled();

  boolean isStatsEnabled();

  int getType();

  boolean isMainProcess();

  boolean isAvailable(Context context);

  Executor getExecutor();

  Executor getPriorityExecutor();

  String getClientInfo();

  RequestBuilder getRequestBuilder();

  String decrypt(String text);
}
