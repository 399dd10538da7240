package com.bytedance.sdk.component.eventlog.api.net;

import java.util.Map;

/**
 * The response to an upload request.
 */
public interface TemplateResult {
  boolean isSuccessful();

  int getCode();

  String getMessage();

  String getBody();

  Map<String, String> getHeaders();
}
