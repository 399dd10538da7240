package com.bytedance.sdk.openadsdk.core.device2;

import android.content.Context;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.CacheMetadata;
import com.bytedance.sdk.component.eventlog.api.DeviceInfoProvider;
import com.bytedance.sdk.component.eventlog.api.net.NetClient;
import com.bytedance.sdk.component.eventlog.core.LogMonitor;
import com.bytedance.sdk.component.x.cache.CacheEntry;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.core.net.DownloadManager2;
import com.bytedance.sdk.openadsdk.core.state.SdkState;
import com.common.decrypt_string;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigAdapter implements CacheMetadata {

  @Override
  public String getKey() {
    return decrypt_string.decrypt(new int[]{53288, 75, 91, 66, 119});
  }

  @Override
  public boolean isMonitorEnabled() {
    return false;
  }

  @Override
  public boolean isStatsEnabled() {
    return AppContext.getSettings().isLogStatsEnabled();
  }

  @Override
  public int getRetryCount() {
    // 0 retries: the cache layer gets no retry budget from this config.
    return 0;
  }

  @Override
  public CacheItem buildRequest(JSONObject config) {
    try {
      config.put(decrypt_string.decrypt(new int[]{55786, 131, 153, 181, 132, 143, 157}), true);
      config.put(decrypt_string.decrypt(new int[]{940, 223, 200, 199, 243, 223, 201, 223, 223, 197, 195, 194, 243, 197, 200}), EventStats.sessionId);
    } catch (JSONException jex) {
      jex.printStackTrace();
    }
    // The whole config JSON, with the added fields, is stored as the session id of the report.
    BaseReportData rd = BaseReportData.create().setType(decrypt_string.decrypt(new int[]{7863, 217, 210, 192, 232, 214, 211, 219, 216, 208, 232, 218, 216, 217, 222, 195, 216, 197})).setSessionId(config.toString());

    CacheEntry cacheItem = new CacheEntry(UUID.randomUUID().toString(), rd.toJson());
    // State 0, type 2, priority 1. StatsReporter uses type 3 with the same state and priority.
    cacheItem.setState((byte) 0);
    cacheItem.setType((byte) 2);
    cacheItem.setPriority((byte) 1);
    return cacheItem;
  }

  public ExecutorService getExecutorService() {
    // getExecutor returns this same I/O pool. Scheduled work uses the default pool instead.
    return TaskExecutor.ioPool();
  }

  @Override
  public Executor getExecutor() {
    return getExecutorService();
  }

  @Override
  public Executor getScheduledExecutor() {
    return TaskExecutor.defaultPool();
  }

  @Override
  public boolean isSdkReady() {
    return SdkState.isReady();
  }

  @Override
  public String encryptText(String txt) {
    return StringCodec.encode(txt);
  }

  @Override
  public String decryptText(String txt) {
    return StringCodec.decode(txt);
  }

  @Override
  public boolean isDbEnabled() {
    return true;
  }

  @Override
  public void onFlush() {

  }

  @Override
  public NetClient getNetClient() {
    // Each call builds a new NetClientAdapter around the current download client.
    return new NetClientAdapter(DownloadManager2.getInstance().getNetClient());
  }

  @Override
  public LogMonitor getMonitor() {
    // Always null, which matches isMonitorEnabled returning false.
    return null;
  }

  @Override
  public void onUploadResult(boolean isDiscard, int statusCode, String url, String errMsg, long upgradeCost) {

  }

  @Override
  public boolean isUploadEnabled() {
    return true;
  }

  @Override
  public boolean isTestMode() {
    return false;
  }

  @Override
  public void onEnableChanged(boolean result) {

  }

  @Override
  public DeviceInfoProvider getDeviceInfoProvider() {
    return DeviceInfoCollector.INSTANCE;
  }

  @Override
  public boolean isNetworkAvailable(Context context) {
    return NetworkUtils.isNetworkAvailable(context);
  }

  @Override
  public String getUserAgent() {
    return DeviceStatusUtils.getUserAgent();
  }
}
