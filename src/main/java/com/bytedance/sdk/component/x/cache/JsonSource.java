package com.bytedance.sdk.component.x.cache;

import org.json.JSONObject;

/**
 * Builds an entry's JSON body from its stored value on first use.
 */
public interface JsonSource {
  JSONObject toJson(String value);
}
