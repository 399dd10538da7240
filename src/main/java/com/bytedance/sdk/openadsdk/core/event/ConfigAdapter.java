/*
 * Supplies the event-log component with its settings and hooks: constant switches, a stats flag
 * read from app settings, executors taken from the shared task pools, StringCodec for encrypt and
 * decrypt, network and main-process checks, and the DeviceInfoCollector singleton for request
 * building and upload policy. EventStats builds a fresh adapter each time it configures the
 * manager. buildRequest is the only method here that builds data, wrapping a stamped config JSON
 * in a cache entry. prepare, onSendFinished and recordResult have empty bodies, so whatever is
 * reported to them has no effect here.
 */
package com.bytedance.sdk.openadsdk.core.event;

import android.content.Context;

import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.event.api.StatusListener;
import com.bytedance.sdk.component.event.api.UploadPolicy;
import com.bytedance.sdk.component.eventlog.api.RequestBuilder;
import com.bytedance.sdk.component.eventlog.api.net.TemplateDatabase;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.component.x.cache.CacheEntry;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.core.state.SdkState;
import com.common.decrypt_string;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigAdapter implements CacheMetadata {

  @Override
  public String getLogTag() {
    return decrypt_string.decrypt(new int[]{53288, 75, 91, 66, 119});
  }

  @Override
  public boolean isDetailEnabled() {
    return false;
  }

  @Override
  public boolean isStatsEnabled() {
    // Read from settings on every call, so a change in settings applies without creating a new
    // adapter.
    return AppContext.getSettings().isLogStatsEnabled();
  }

  @Override
  public int getType() {
    return 0;
  }

  /**
   * Adds a boolean flag and the process-wide EventStats.sessionId to config, then stores the whole
   * config text in the report's session-id field and wraps the report JSON in an entry keyed by a
   * random UUID. If a put throws, the error is only printed and the entry is built from config as
   * it stands.
   */
  public CacheItem buildRequest(JSONObject config) {
    try {
      config.put(decrypt_string.decrypt(new int[]{55786, 131, 153, 181, 132, 143, 157}), true);
      config.put(decrypt_string.decrypt(new int[]{940, 223, 200, 199, 243, 223, 201, 223, 223, 197, 195, 194, 243, 197, 200}), EventStats.sessionId);
    } catch (JSONException jex) {
      jex.printStackTrace();
    }
    BaseReportData rd = BaseReportData.create().setType(decrypt_string.decrypt(new int[]{7863, 217, 210, 192, 232, 214, 211, 219, 216, 208, 232, 218, 216, 217, 222, 195, 216, 197})).setSessionId(config.toString());

    CacheEntry cacheItem = new CacheEntry(UUID.randomUUID().toString(), rd.toJson());
    // Type 2 with priority 1 differs from EventStats.sendEvent, which uses priority 0 with type 1
    // or 2, and from StatsReporter, which uses type 3.
    cacheItem.setState((byte) 0);
    cacheItem.setType((byte) 2);
    cacheItem.setPriority((byte) 1);
    return cacheItem;
  }

  public ExecutorService getExecutorService() {
    return TaskExecutor.ioPool();
  }

  @Override
  public Executor getExecutor() {
    // Ordinary work goes to the IO pool through getExecutorService, while getPriorityExecutor
    // hands out the default pool.
    return getExecutorService();
  }

  @Override
  public Executor getPriorityExecutor() {
    return TaskExecutor.defaultPool();
  }

  public boolean isSdkReady() {
    return SdkState.isReady();
  }

  @Override
  public String encrypt(String txt) {
    return StringCodec.encode(txt);
  }

  @Override
  public String decrypt(String txt) {
    return StringCodec.decode(txt);
  }

  public boolean isDbEnabled() {
    return true;
  }

  @Override
  public void prepare() {

  }

  public TemplateDatabase getNetClient() {
    // Each call builds a new upload request around the current download client.
    return new EventUploadRequest(NetClientHolder.getInstance().getNetClient());
  }

  @Override
  public StatusListener getStatusListener() {
    // Always null, which matches isDetailEnabled returning false.
    return null;
  }

  @Override
  public void onSendFinished(boolean isDiscard, int statusCode, String url, String errMsg, long upgradeCost) {

  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public boolean isLogEnabled() {
    return false;
  }

  @Override
  public void recordResult(boolean result) {

  }

  @Override
  public RequestBuilder getRequestBuilder() {
    // The same singleton is also returned by getPolicy, so one object serves as both request
    // builder and upload policy.
    return DeviceInfoCollector.INSTANCE;
  }

  @Override
  public boolean isAvailable(Context context) {
    return NetworkUtils.isNetworkAvailable(context);
  }

  @Override
  public String getClientInfo() {
    return DeviceStatusUtils.getUserAgent();
  }

  /** Type 0 (see getType) never asks; the main process is the one the platform names. */
  @Override
  public boolean isMainProcess() {
    return ProcessUtils.isMainProcess(AppContext.getContext());
  }

  /** How the queue batches normal events: the collector's batch size and upload interval. */
  @Override
  public UploadPolicy getPolicy() {
    return DeviceInfoCollector.INSTANCE;
  }

  /** Nothing in the tree reads the report mode; the default one. */
  @Override
  public int getReportMode() {
    return 0;
  }
}
