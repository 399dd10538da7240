package com.bytedance.sdk.component.event.api;

/**
 * How the event queue batches normal events: items per upload and the wait before a partial batch
 * goes out, in milliseconds.
 */
public interface UploadPolicy {
  int getBatchSize();

  long getDelay();
}
