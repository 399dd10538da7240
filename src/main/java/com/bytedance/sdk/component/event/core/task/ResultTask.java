package com.bytedance.sdk.component.event.core.task;

import com.bytedance.sdk.component.x.cache.CacheEntry;

import org.json.JSONObject;

/**
 * A control item in the event queue: it asks the worker loop for a step (the code) and says why.
 */
public class ResultTask extends CacheEntry {
  private int code;
  private String payload;

  public ResultTask() {
    super((String) null, (JSONObject) null);
  }

  public void setCode(int code) {
    this.code = code;
  }

  public int getAttempt() {
    return code;
  }

  public void setPayload(String payload) {
    this.payload = payload;
  }

  public String getPayload() {
    return payload;
  }
}
