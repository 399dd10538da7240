package com.bytedance.sdk.component.eventlog.cache.messaging.result;

/**
 * Outcome of one upload: whether the server took it, the code (HTTP or the uploader's own 5xx
 * marks), its message, whether to send it again and the response tag.
 */
public class UploadResult {
  public final boolean success;
  public final int code;
  public final String message;
  public final boolean needRetry;
  public final String tag;

  public UploadResult(boolean success, int code, String message, boolean needRetry, String tag) {
    this.success = success;
    this.code = code;
    this.message = message;
    this.needRetry = needRetry;
    this.tag = tag;
  }
}
