package com.bytedance.sdk.component.cache;

/**
 * Whether a batch of queued items was taken out of a store, and why not.
 */
public class BatchResult {
  private boolean success;
  private String message;

  public boolean isSuccess() {
    return success;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
