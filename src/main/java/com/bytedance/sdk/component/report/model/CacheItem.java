package com.bytedance.sdk.component.report.model;

import com.bytedance.sdk.component.x.cache.JsonSource;

import org.json.JSONObject;

/**
 * One queued event: its key, JSON body (built lazily from a JsonSource when it has one), type,
 * priority, state and queue time.
 */
public interface CacheItem {
  JsonSource getProvider();

  JSONObject getJson();

  void setJson(JSONObject json);

  String getKey();

  void setKey(String key);

  String getLabel();

  void setLabel(String label);

  byte getType();

  byte getSubType();

  void setType(byte type);

  byte getPriority();

  void setPriority(byte priority);

  byte getState();

  void setState(byte state);

  long getTimestamp();

  void setTimestamp(long timestamp);

  long getMaxAge();

  void setMaxAge(long maxAge);

  void setExpiresAt(long expiresAt);

  void setCount(int count);

  String toJsonString();
}
