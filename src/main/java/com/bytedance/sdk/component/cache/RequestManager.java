/*
 * Implements CacheManager for one config by routing each operation either to an in-process
 * dispatcher or to a cross-process provider. For refresh, sync and request, a config that is not
 * multi-process, or one whose checkNetwork passes, goes to the dispatcher. Otherwise the call is
 * forwarded by metadata type to CommandProvider for types 0 and 2 or CacheProvider for type 1,
 * first moved onto the metadata executor when the caller is on the main thread. requestBatch and
 * preload make the same split, but their local path goes through ReportTaskSender and their
 * provider path handles only types 0 and 1.
 */
package com.bytedance.sdk.component.cache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.api.CacheManager;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.cache.api.RequestDispatcher;
import com.bytedance.sdk.component.eventlog.api.net.Uploadable;
import com.bytedance.sdk.component.cache.db.CacheDatabase;
import com.bytedance.sdk.component.cache.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.provider.CacheProvider;
import com.bytedance.sdk.component.provider.CommandProvider;
import com.bytedance.sdk.component.eventupload.EventUploader;
import com.bytedance.sdk.component.eventupload.PriorityTask;
import com.bytedance.sdk.component.cache.script.ReportTaskSender;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class RequestManager implements CacheManager {

  /**
   * Built lazily with double-checked locking; volatile so other threads see the uploader only once
   * it is fully constructed.
   */
  private static volatile Uploadable<CacheItem> instance;
  private CacheConfig config;
  private Context context;
  /**
   * Null until a config is applied; the no-arg constructor leaves config, context and delegate
   * null, and refresh, sync, request, requestBatch and preload return early when config is null.
   */
  private RequestDispatcher delegate;

  public RequestManager(CacheConfig config) {
    bindConfig(config);
  }
  public static Uploadable<CacheItem> getInstance(){
    if (instance == null) {
      synchronized (RequestManager.class) {
        if (instance == null) {
          instance = new EventUploader();
        }
      }
    }
    return instance;
  }

  public RequestManager() {
  }

  public void bindConfig(CacheConfig config) {
    applyConfig(config);
  }

  @Override
  public RequestDispatcher getDispatcher() {
    return delegate;
  }

  /**
   * Needs a non-null config, since its context is read at once. Each call builds a new
   * DispatchController, so the dispatcher tied to an earlier config is replaced rather than
   * reused.
   */
  public void applyConfig(CacheConfig config) {
    this.config = config;
    this.context = this.config.getContext();
    delegate = new DispatchController(this.config);
  }

  @Override
  public CacheMetadata getMetadata() {
    if (config == null) {
      return null;
    } else {
      return config.getMetadata();
    }
  }

  @Override
  public CacheConfig getConfig() {
    return config == null ? null : config;
  }

  @Override
  public void setListener(EventDatabase listener) {
    if (config != null) {
      config.setListener(listener == null ? CacheDatabase.INSTANCE : listener);
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (config != null) {
      config.setEnabled(enabled);
    }
  }

  // Type 1 uses the flag from the metadata, other types ask the system; a failed check counts as true.
  private boolean checkNetwork(Context context, CacheMetadata metadata) {
    // Missing context or metadata returns false, which sends multi-process callers down the
    // provider path instead of the dispatcher.
    if (context == null || metadata == null) {
      return false;
    }
    if (metadata.getType() == 1) {
      return metadata.isMainProcess();
    }
    try {
      return ProcessUtils.isMainProcess(context);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return true;
  }

  @Override
  public void refresh() {
    CacheLog.debug(decrypt_string.decrypt(new int[]{58436, 1, 50, 33, 42, 48, 9, 49, 40, 48, 45, 17, 48, 45, 40, 55,
            100, 55, 48, 37, 54, 48}), config);
    if (config == null) {
      return;
    }
    final CacheMetadata metadata = config.getMetadata();
    // These checks also stop a config that is not multi-process, even though that path never uses
    // the executor.
    if (metadata == null || config.getContext() == null || metadata.getExecutor() == null) {
      return;
    }
    if (config.isMultiProcess()) {
      if (checkNetwork(config.getContext(), metadata)) {
        if (delegate != null) {
          delegate.refresh();
        }
        return;
      }
      // Work is moved off the main thread before it is dispatched by type.
      if (isMainThread()) {
        metadata.getExecutor().execute(new PriorityTask(decrypt_string.decrypt(new int[]{20381, 238, 233, 252, 239,
                233})) {
          @Override
          public void run() {
            CacheLog.debug(decrypt_string.decrypt(new int[]{4341, 161, 161, 176, 141, 144, 150, 128, 129, 154, 135,
                    213, 134, 129, 148, 135, 129}), config);
            handleType(metadata.getType());
          }
        });
        return;
      }
      handleType(metadata.getType());
      return;
    }
    if (delegate != null) {
      delegate.refresh();
    }
  }


  /**
   * Types other than 0, 1 and 2 are dropped without any call.
   */
  private void handleType(int type) {
    switch (type) {
      case 0:
      case 2:
        CommandProvider.notifyCommand(config);
        break;
      case 1:
        CacheProvider.triggerRefresh(config);
        break;
      default:
    }
  }

  @Override
  public void sync() {
    if (config == null) {
      return;
    }
    final CacheMetadata metadata = config.getMetadata();
    if (metadata == null || config.getContext() == null || metadata.getExecutor() == null) {
      return;
    }
    if (config.isMultiProcess()) {
      if (checkNetwork(config.getContext(), metadata)) {
        if (delegate != null) {
          delegate.sync();
        }
        return;
      }
      if (isMainThread()) {
        metadata.getExecutor().execute(new PriorityTask(decrypt_string.decrypt(new int[]{30225, 98, 101, 126, 97})) {
          @Override
          public void run() {
            dispatchRelease(metadata.getType());
          }
        });
        return;
      }
      dispatchRelease(metadata.getType());
      return;
    }
    if (delegate != null) {
      delegate.sync();
    }
  }

  private void dispatchRelease(int type) {
    switch (type) {
      case 0:
      case 2:
        CommandProvider.notifyStop(config);
        break;
      case 1:
        CacheProvider.triggerSync(config);
        break;
      default:
    }
  }

  @Override
  public void request(final CacheItem item) {
    requestInternal(item);
  }

  /**
   * Compares with the main looper's thread; the result decides whether provider work runs inline
   * or is handed to the executor.
   */
  private boolean isMainThread() {
    return Thread.currentThread() == Looper.getMainLooper().getThread();
  }

  private void requestInternal(final CacheItem item) {
    // Unlike refresh and sync, this also stops when the delegate is null, because both later
    // branches may call it directly.
    if (config == null || delegate == null) {
      Log.e(decrypt_string.decrypt(new int[]{28097, 173, 174, 166, 158, 164, 179, 179, 174, 179}),
              decrypt_string.decrypt(new int[]{7189, 113, 124, 102, 101, 116, 97, 118, 125, 53, 112, 99, 112, 123,
                      97, 53, 118, 122, 123, 115, 124, 114, 88, 116, 123, 116, 114, 112, 103, 53, 124, 102, 53, 123,
                      96, 121, 121}));
      return;
    }
    final CacheMetadata metadata = config.getMetadata();
    // A null item is dropped here, before either path is chosen.
    if (item == null || metadata == null || config.getContext() == null ||
            metadata == null || metadata.getExecutor() == null) {
      return;
    }
    if (config.isMultiProcess()) {
      boolean isReachNetwork = checkNetwork(config.getContext(), metadata);
      CacheLog.debug(decrypt_string.decrypt(new int[]{41239, 115, 126, 100, 103, 118, 99, 116, 127, 82, 97, 114, 121,
              99, 55, 122, 118, 126, 121, 71, 101, 120, 116, 114, 100, 100, 45}) + isReachNetwork, config);
      if (isReachNetwork) {
        delegate.request(item);
        return;
      }
      CacheLog.debug(decrypt_string.decrypt(new int[]{5257, 250, 252, 235, 169, 253, 225, 251, 236, 232, 237, 169,
              237, 224, 250, 249, 232, 253, 234, 225, 179}) + isMainThread(), config);
      if (isMainThread()) {
        metadata.getExecutor().execute(new PriorityTask(decrypt_string.decrypt(new int[]{25745, 245, 248, 226, 225,
                240, 229, 242, 249, 212, 231, 244, 255, 229})) {
          @Override
          public void run() {
            handleTypeRequest(item, metadata.getType());
          }
        });
        return;
      }
      handleTypeRequest(item, metadata.getType());
      return;
    }
    delegate.request(item);
  }

  /**
   * As in handleType, types 0 and 2 share the CommandProvider route and any other type is ignored.
   */
  private void handleTypeRequest(CacheItem item, int type) {
    switch (type) {
      case 0:
      case 2:
        CommandProvider.sendRequest(item, config);
        break;
      case 1:
        CacheProvider.sendTaskRequest(item, config);
        break;
      default:
        break;
    }
  }

  @Override
  public void requestBatch(final String key, final List<String> urls, final boolean flag, final Map<String, String> customData) {
    if (config == null) {
      Log.e(decrypt_string.decrypt(new int[]{26312, 164, 167, 175, 151, 173, 186, 186, 167, 186}),
              decrypt_string.decrypt(new int[]{8015, 59, 61, 46, 44, 36, 111, 44, 32, 33, 41, 38, 40, 2, 46, 33, 46,
                      40, 42, 61, 111, 38, 60, 111, 33, 58, 35, 35}));
      return;
    }
    final CacheMetadata metadata = config.getMetadata();
    if (metadata == null || config.getContext() == null || metadata.getExecutor() == null) {
      return;
    }
    if (!metadata.isEnabled()) {
      return;
    }
    if (metadata.getType() == 1) {
      if (urls == null || urls.isEmpty()) {
        return;
      }
    } else if (metadata.getType() == 0) {
      if (TextUtils.isEmpty(key) || urls == null || urls.isEmpty()) {
        return;
      }
    }
    // The local path goes through ReportTaskSender rather than the dispatcher, and customData
    // is used only here. The provider path does not receive it.
    if (config.isMultiProcess() && !checkNetwork(config.getContext(), metadata)) {
      if (isMainThread()) {
        metadata.getExecutor().execute(new PriorityTask(decrypt_string.decrypt(new int[]{44036, 112, 118, 101, 103,
                111, 66, 101, 109, 104, 97, 96})) {
          @Override
          public void run() {
            handleTypeBatch(key, urls, flag, metadata.getType());
          }
        });
        return;
      }
      handleTypeBatch(key, urls, flag, metadata.getType());
      return;
    }
    ReportTaskSender.getInstance(config).report(key, urls, flag, customData);
  }

  /**
   * Type 2, which refresh, sync and request route to CommandProvider, is not forwarded here.
   */
  private void handleTypeBatch(String key, List<String> urls, boolean flag, int type) {
    if (type == 0) {
      CommandProvider.sendBatch(key, urls, flag, config);
    } else if (type == 1) {
      CacheProvider.sendBatchRequest(key, urls, flag, config);
    }
  }

  @Override
  public void flush() {
    ReportTaskSender.getInstance(config).release();
  }

  @Override
  public void preload(final String key) {
    if (config == null) {
      CacheLog.error(decrypt_string.decrypt(new int[]{58042, 214, 213, 221, 229, 223, 200, 200, 213, 200}),
              decrypt_string.decrypt(new int[]{24590, 122, 124, 111, 109, 101, 72, 111, 103, 98, 107, 106, 91, 124,
                      98, 125, 46, 109, 97, 96, 104, 103, 105, 67, 111, 96, 111, 105, 107, 124, 46, 103, 125, 46, 96,
                      123, 98, 98}),
              config);
      return;
    }
    final CacheMetadata metadata = config.getMetadata();
    if (metadata == null || config.getContext() == null || metadata.getExecutor() == null) {
      return;
    }
    if (!metadata.isEnabled()) {
      return;
    }
    if (metadata.getType() == 0) {
      if (TextUtils.isEmpty(key)) {
        return;
      }
    }
    // The process check applies only to multi-process configs; any other config, or one that
    // passes the check, schedules the send locally.
    if (config.isMultiProcess() && !checkNetwork(config.getContext(), metadata)) {
      if (isMainThread()) {
        metadata.getExecutor().execute(new PriorityTask(decrypt_string.decrypt(new int[]{32442, 206, 200, 219, 217,
                209, 252, 219, 211, 214, 223, 222})) {
          @Override
          public void run() {
            handleTypeSingle(key, metadata.getType());
          }
        });
        return;
      }
      handleTypeSingle(key, metadata.getType());
      return;
    }
    ReportTaskSender.getInstance(config).scheduleSend(key);
  }

  /**
   * As in handleTypeBatch, only types 0 and 1 are forwarded; any other type is dropped silently.
   */
  private void handleTypeSingle(String key, int type) {
    if (type == 0) {
      CommandProvider.sendMessage(key, config);
    } else if (type == 1) {
      CacheProvider.sendSimpleRequest(key, config);
    }
  }
}
