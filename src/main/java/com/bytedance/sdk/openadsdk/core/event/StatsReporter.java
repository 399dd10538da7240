/*
 * Default EventReporter, returned by EventStats.getReporter, that turns each report call into one
 * stats record queued through EventStats.sendRequest. report posts a task through
 * ThreadUtils.runOnMainThreadIfAllowed; the task applies sampling, then sendEvent calls the
 * ReportCallable, adds sequence, session id, an SDK-setting flag and optional host fields to the
 * record's extra JSON string, and wraps the record in a cache entry. Any throwable drops the
 * record without a trace.
 */
package com.bytedance.sdk.openadsdk.core.event;

import android.text.TextUtils;

import com.bytedance.sdk.component.x.cache.CacheEntry;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.event.report.EventReporter;
import com.bytedance.sdk.openadsdk.stats.report.ReportCallable;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 默认的事件上报实现，封装采样判断与统计逻辑。
 */
class StatsReporter implements EventReporter {

  public static final StatsReporter INSTANCE = new StatsReporter();

  private StatsReporter() {}

  @Override
  public void report(final ReportCallable callable, final String sampleKey,
      final boolean force) {
    ThreadUtils.runOnMainThreadIfAllowed(
        new NamedTask(decrypt_string.decrypt(
            new int[]{30207, 138, 143, 147, 144, 158, 155, 179, 144, 152, 186, 137, 154, 145, 139})) {

          @Override
          public void run() {
            // 未命中采样且为强制采样时不上报
            if (SampleChecker.isSampled(sampleKey, 1) || !force) {
              sendEvent(callable, force);
            }

          }
        });
  }

  /**
   * 向缓存层提交一条事件记录，附带序列号、会话等元数据。
   */
  private void sendEvent(ReportCallable callable, boolean honorDebug) {
    final String EXTRA_KEY = decrypt_string.decrypt(new int[]{52239, 106, 121, 106, 97, 123, 80, 106, 119, 123, 125, 110});
    try {
      JSONObject jo = callable.call().toJson();
      if (jo == null) {
        return;
      }

      // 添加序列号、会话标记等信息
      String extraStr = jo.optString(EXTRA_KEY);
      JSONObject extraJson;
      if (!TextUtils.isEmpty(extraStr)) {
        extraJson = new JSONObject(extraStr);
      } else {
        extraJson = new JSONObject();
      }
      // Taken before any put, so a record dropped later still uses up a sequence number.
      int currentSequence = EventStats.sequence.incrementAndGet();

      String SEQUENCE = decrypt_string.decrypt(new int[]{55052, 127, 120, 109, 120, 127, 83, 101, 98, 104, 105, 116});
      try {
        extraJson.put(SEQUENCE, currentSequence);
      } catch (Throwable ingore) {
        return;
      }
      String SESSION_ID = decrypt_string.decrypt(new int[]{18234, 73, 94, 81, 101, 73, 95, 73, 73, 83, 85, 84, 101, 83, 94});
      try {
        extraJson.put(SESSION_ID, EventStats.sessionId);
      } catch (Throwable ignore) {
        return;
      }
      String SDK_SETTING = decrypt_string.decrypt(new int[]{14587, 152, 136, 145, 164, 143, 130, 139, 158});
      try {
        // 根据全局配置决定是否启用SDK设置
        extraJson.put(SDK_SETTING, AdSdkManager.getInstance().isSettingEnabled() ? 1 : 0);
        if (!TextUtils.isEmpty(DeviceStatusUtils.webHost)) {
          String WEB_HOST = decrypt_string.decrypt(new int[]{58116, 115, 118, 107, 106, 99, 91, 119, 112, 101, 112, 119, 91, 113, 118, 104});

          // 从广告工具类获取web主机
          extraJson.put(WEB_HOST, DeviceStatusUtils.webHost);
        }
      } catch (Throwable e) {
        return;
      }

      if (!TextUtils.isEmpty(DeviceStatusUtils.cachedHost)) {
        String CACHED_HOST = decrypt_string.decrypt(new int[]{734, 169, 172, 177, 176, 185, 129, 191, 174, 174, 178, 177, 185, 129, 171, 172, 178});

        // 从广告工具类获取cached主机
        extraJson.put(CACHED_HOST, DeviceStatusUtils.cachedHost);
      }

      jo.put(EXTRA_KEY, extraJson.toString());

      final CacheEntry entry = new CacheEntry(
          UUID.randomUUID().toString(), jo);

      entry.setState((byte) 0);
      entry.setType((byte) 3);
      entry.setPriority((byte) 1);
      String URL = decrypt_string.decrypt(new int[]{3106, 86, 91, 82, 71});

      // The URL comes from the record's own field, an empty string when absent, and the sequence
      // number is passed along as the index.
      EventStats.sendRequest(entry, jo.optString(URL), currentSequence);
    } catch (Throwable e) {
      // 上报失败时忽略
    }
  }
}
