package com.bytedance.sdk.component.eventlog.api.net;

import java.io.IOException;

/**
 * One upload request of the event queue, built by the host's request builder.
 */
public interface TemplateDatabase {
  void setUrl(String url);

  void addHeader(String name, String value);

  void setBody(String contentType, byte[] body);

  void setJsonBody(String json);

  TemplateResult execute() throws IOException;

  void enqueue(TemplateCallback callback);
}
