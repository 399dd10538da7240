/*
 * Sends one event through ManagerRegistry and waits for it to come out at the upload service.
 * HostConfig acts as the host's config, metadata and upload service at once. Its upload puts each
 * batch into the batches queue, which the test polls for up to ten seconds. Both executors the
 * config hands out are the single-thread executor, which stop shuts down after the test.
 */
package com.bytedance.sdk.component.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.bytedance.sdk.component.cache.api.EventDatabase;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.cache.db.CacheDatabase;
import com.bytedance.sdk.component.event.api.SendCallback;
import com.bytedance.sdk.component.event.api.StatusListener;
import com.bytedance.sdk.component.event.api.UploadPolicy;
import com.bytedance.sdk.component.event.api.UploadService;
import com.bytedance.sdk.component.event.impl.QueueProvider;
import com.bytedance.sdk.component.eventlog.api.RequestBuilder;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.x.range.IntRange;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * An event handed to the registry goes through the request manager, the dispatch
 * controller's worker thread and the memory/database caches to the reporter, which hands the batch
 * to the queue's upload service. (EventUploader itself cannot start here: its date pattern is a
 * hidden string.)
 */
@RunWith(RobolectricTestRunner.class)
public class EventQueueUploadTest {
  /**
   * The one worker thread, returned both as the normal and as the priority executor.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Capacity 4. offer returns false instead of blocking when the queue is full, so upload never
   * waits on the test.
   */
  private final BlockingQueue<List<CacheItem>> batches = new ArrayBlockingQueue<>(4);

  @After
  public void stop() {
    executor.shutdownNow();
  }

  @Test
  public void queuedEventReachesTheUploadService() throws Exception {
    // getOrCreate registers this config before request is called with the same key.
    HostConfig config = new HostConfig(RuntimeEnvironment.getApplication());
    ManagerRegistry.getOrCreate(config);

    // The entry key "event-1" and the tag "splash_ad" in its JSON are both read back from the
    // uploaded batch.
    CacheItem item = new com.bytedance.sdk.component.x.cache.CacheEntry("event-1",
            new JSONObject().put("tag", "splash_ad"));
    item.setType((byte) 0);
    item.setPriority((byte) 1);
    // The request is routed by config.getKey(), the same key the registry was created with.
    ManagerRegistry.request(item, config.getKey());

    // Waits for the asynchronous path to reach upload. A null result after ten seconds means
    // nothing was sent.
    List<CacheItem> batch = batches.poll(10, TimeUnit.SECONDS);
    assertNotNull("the queue sent nothing", batch);
    assertEquals(1, batch.size());
    assertEquals("event-1", batch.get(0).getKey());
    assertEquals("splash_ad", batch.get(0).getJson().getString("tag"));
  }

  /** The host's queue settings: the SDK database, one range for every store, an upload service. */
  private class HostConfig implements CacheConfig, CacheMetadata, UploadService {
    private final Context context;
    /**
     * Starts as the CacheDatabase singleton. setListener replaces it, and getTables returns
     * whichever value was set last.
     */
    private EventDatabase tables = CacheDatabase.INSTANCE;

    HostConfig(Context context) {
      this.context = context;
    }

    /**
     * The whole upload: the batch is only queued for the test, and callback is never called.
     */
    @Override public void upload(List<CacheItem> items, SendCallback callback) { batches.offer(items); }

    @Override public String getKey() { return "event-queue-test"; }
    @Override public Context getContext() { return context; }
    @Override public CacheMetadata getMetadata() { return this; }
    @Override public boolean isMultiProcess() { return false; }
    @Override public void setEnabled(boolean enabled) { }
    @Override public void setListener(EventDatabase listener) { tables = listener; }
    @Override public EventDatabase getTables() { return tables; }
    /**
     * Every source range, from app through log, is 1 to 10.
     */
    @Override public IntRange getAppSource() { return IntRange.of(1, 10); }
    @Override public IntRange getDownloadSource() { return IntRange.of(1, 10); }
    @Override public IntRange getSharedSource() { return IntRange.of(1, 10); }
    @Override public IntRange getExtendedSource() { return IntRange.of(1, 10); }
    @Override public IntRange getLogSource() { return IntRange.of(1, 10); }
    @Override public QueueProvider getStore() { return null; }
    @Override public UploadService getUploadService() { return this; }
    @Override public boolean isActive() { return true; }

    @Override public boolean isEnabled() { return true; }
    @Override public boolean isLogEnabled() { return false; }
    @Override public String getLogTag() { return null; }
    @Override public boolean isDetailEnabled() { return false; }
    @Override public boolean isStatsEnabled() { return true; }
    @Override public int getType() { return 0; }
    @Override public boolean isMainProcess() { return true; }
    @Override public boolean isAvailable(Context context) { return true; }
    /**
     * Both executors hand work to the same single thread.
     */
    @Override public Executor getExecutor() { return executor; }
    @Override public Executor getPriorityExecutor() { return executor; }
    @Override public String getClientInfo() { return null; }
    @Override public RequestBuilder getRequestBuilder() { return null; }
    /**
     * decrypt and encrypt return the text unchanged.
     */
    @Override public String decrypt(String text) { return text; }
    @Override public String encrypt(String text) { return text; }
    @Override public UploadPolicy getPolicy() { return null; }
    @Override public StatusListener getStatusListener() { return null; }
    @Override public void prepare() { }
    @Override public int getReportMode() { return 0; }
    @Override public void recordResult(boolean success) { }
    @Override public void onSendFinished(boolean success, int code, String message, String url, long time) { }
  }
}
