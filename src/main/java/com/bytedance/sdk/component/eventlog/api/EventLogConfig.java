package com.bytedance.sdk.component.eventlog.api;

import android.content.Context;

import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.event.api.UploadService;
import com.bytedance.sdk.component.event.impl.QueueProvider;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.x.range.IntRange;

/**
 * The host's settings of one event queue, as its builder sets them. The size ranges go by item
 * priority: high for the priority 1 store, normal for the priority 2 stores, low for the priority 3
 * ones.
 */
public class EventLogConfig implements CacheConfig {
  private final String name;
  private final Context context;
  private final CacheMetadata metadata;
  private final boolean multiProcess;
  private final IntRange highRange;
  private final IntRange normalRange;
  private final IntRange lowRange;
  private volatile EventDatabase tables;
  private volatile boolean enabled = true;

  private EventLogConfig(Builder builder) {
    this.name = builder.name;
    this.context = builder.context;
    this.metadata = builder.metadata;
    this.multiProcess = builder.multiProcess;
    this.highRange = builder.highRange;
    this.normalRange = builder.normalRange;
    this.lowRange = builder.lowRange;
    this.tables = builder.tables;
  }

  @Override
  public String getKey() {
    return name;
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public CacheMetadata getMetadata() {
    return metadata;
  }

  @Override
  public boolean isMultiProcess() {
    return multiProcess;
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public void setListener(EventDatabase listener) {
    this.tables = listener;
  }

  @Override
  public EventDatabase getTables() {
    return tables;
  }

  @Override
  public IntRange getAppSource() {
    return highRange;
  }

  @Override
  public IntRange getDownloadSource() {
    return lowRange;
  }

  @Override
  public IntRange getSharedSource() {
    return normalRange;
  }

  @Override
  public IntRange getExtendedSource() {
    return lowRange;
  }

  @Override
  public IntRange getLogSource() {
    return normalRange;
  }

  /**
   * The host runs no in-process provider for its queue.
   */
  @Override
  public QueueProvider getStore() {
    return null;
  }

  /**
   * The host has no upload service of its own: batches go through the queue's uploader.
   */
  @Override
  public UploadService getUploadService() {
    return null;
  }

  /**
   * Active until the host switches the queue off.
   */
  @Override
  public boolean isActive() {
    return enabled;
  }

  public static class Builder {
    private String name;
    private Context context;
    private CacheMetadata metadata;
    private boolean multiProcess;
    private IntRange highRange;
    private IntRange normalRange;
    private IntRange lowRange;
    private EventDatabase tables;
    private boolean logCollectEnabled;

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setContext(Context context) {
      this.context = context;
      return this;
    }

    public Builder setMetadata(CacheMetadata metadata) {
      this.metadata = metadata;
      return this;
    }

    /**
     * The host passes whether it runs in several processes.
     */
    public Builder setDebug(boolean multiProcess) {
      this.multiProcess = multiProcess;
      return this;
    }

    public Builder setHighPriorityRange(IntRange range) {
      this.highRange = range;
      return this;
    }

    public Builder setNormalPriorityRange(IntRange range) {
      this.normalRange = range;
      return this;
    }

    public Builder setLowPriorityRange(IntRange range) {
      this.lowRange = range;
      return this;
    }

    public Builder setDatabaseConfig(EventDatabase tables) {
      this.tables = tables;
      return this;
    }

    /**
     * The queue itself does not read this host setting.
     */
    public Builder setLogCollectEnabled(boolean enabled) {
      this.logCollectEnabled = enabled;
      return this;
    }

    public EventLogConfig build() {
      return new EventLogConfig(this);
    }
  }
}
