package com.bytedance.sdk.component.eventlog.api.net;

import java.io.IOException;

/**
 * Told how an enqueued upload request ended.
 */
public interface TemplateCallback {
  void onSuccess(TemplateDatabase request, TemplateResult result);

  void onFailure(TemplateDatabase request, IOException exception);
}
