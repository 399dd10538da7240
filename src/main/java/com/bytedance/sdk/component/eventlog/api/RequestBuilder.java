package com.bytedance.sdk.component.eventlog.api;

import com.bytedance.sdk.component.eventlog.api.net.TemplateDatabase;
import com.bytedance.sdk.component.report.model.CacheItem;

import org.json.JSONObject;

import java.util.List;

/**
 * The host's side of an upload: the addresses, the payload format and its encoding by version,
 * and new requests.
 */
public interface RequestBuilder {
  int getVersion();

  JSONObject buildPayload(List<CacheItem> events, boolean rooted);

  byte[] encode(JSONObject payload, int version);

  byte[] encodeEvent(JSONObject event, int version);

  JSONObject buildBody(JSONObject payload);

  TemplateDatabase newRequest();

  String getUploadUrl();

  String getEventUrl();

  boolean isSecondaryEnabled();

  String getSecondaryUrl();

  JSONObject getExtraConfig();
}
