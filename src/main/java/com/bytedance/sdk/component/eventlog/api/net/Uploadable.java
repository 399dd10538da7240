package com.bytedance.sdk.component.eventlog.api.net;

import com.bytedance.sdk.component.eventlog.cache.messaging.result.UploadResult;

import org.json.JSONObject;

import java.util.List;

/**
 * Sends a batch of queued items, or a single event, and tells how it went.
 */
public interface Uploadable<T> {
  UploadResult upload(List<T> items);

  UploadResult sendEvent(JSONObject event);
}
