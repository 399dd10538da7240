package com.bytedance.sdk.component.cache.api;

import android.content.Context;

import com.bytedance.sdk.component.event.api.StatusListener;
import com.bytedance.sdk.component.event.api.UploadPolicy;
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

  String encrypt(String text);

  UploadPolicy getPolicy();

  StatusListener getStatusListener();

  void prepare();

  int getReportMode();

  void recordResult(boolean success);

  void onSendFinished(boolean success, int code, String message, String url, long time);

  /** The value and detail the network stats report for the host; no host in the tree gives them. */
  default String getMetadataValue() {
    return null;
  }

  default com.bytedance.sdk.component.net.model.MetadataDetail getDetail() {
    return null;
  }
}
