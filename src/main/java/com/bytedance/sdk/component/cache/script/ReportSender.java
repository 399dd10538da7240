package com.bytedance.sdk.component.cache.script;

import java.util.List;
import java.util.Map;

/**
 * Sends an ad's report URLs, retries the stored ones, and lets go of its resources.
 */
public interface ReportSender {
  void report(String appId, List<String> urls, boolean enableFillMacros, Map<String, String> extra);

  void scheduleSend(String appId);

  void release();
}
