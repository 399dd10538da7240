package com.bytedance.sdk.component.event.api;

import com.bytedance.sdk.component.report.model.CacheItem;

import java.util.List;

/**
 * A host service that takes the event queue's batches instead of its own uploader.
 */
public interface UploadService {
  void upload(List<CacheItem> items, SendCallback callback);
}
