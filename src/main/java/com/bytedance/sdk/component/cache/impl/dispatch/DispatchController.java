package com.bytedance.sdk.component.cache.impl.dispatch;

import android.os.Handler;

import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.cache.api.RequestDispatcher;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Runs one event queue in this process: items go into a priority queue that the queue's worker
 * thread drains into the memory and database caches and uploads. The flags tell the worker and
 * the reporter whether the queue is stopped or suspended and which back-off is running.
 */
public class DispatchController implements RequestDispatcher {

  /**
   * Keys of the queue's own statistics, counted through Tracker. Their names are hidden names
   * nothing in the tree gives, so they stay unset and nothing is counted.
   */
  public static final class Event {
    public static String drainEvent() {
      return null;
    }

    public static String stopEvent() {
      return null;
    }

    public static String finishEvent() {
      return null;
    }

    public static String sendEvent() {
      return null;
    }

    public static String idleEvent() {
      return null;
    }

    public static String waitEvent() {
      return null;
    }

    public static String uploadStart() {
      return null;
    }

    public static String uploadFailed() {
      return null;
    }

    public static String uploadRecovered() {
      return null;
    }

    public static String emptyValue() {
      return null;
    }

    public static String storeFailed() {
      return null;
    }
  }

  /**
   * Items with the lower priority byte are taken first.
   */
  private static final Comparator<CacheItem> ORDER = new Comparator<CacheItem>() {
    @Override
    public int compare(CacheItem a, CacheItem b) {
      return Integer.compare(a.getPriority(), b.getPriority());
    }
  };

  private final CacheConfig config;
  private final PriorityBlockingQueue<CacheItem> queue = new PriorityBlockingQueue<>(11, ORDER);
  private volatile com.bytedance.sdk.component.messaging.RequestDispatcher worker;
  private volatile Handler handler;

  public volatile boolean stopped;
  public volatile boolean suspended;
  /**
   * Back-off flags the reporter sets: context after a server refusal (509), delegate after a
   * network failure.
   */
  public volatile boolean context;
  public volatile boolean delegate;

  public DispatchController(CacheConfig config) {
    this.config = config;
  }

  /**
   * The worker thread, started on first use and again after it was released.
   */
  public synchronized com.bytedance.sdk.component.messaging.RequestDispatcher getRequestDispatcher() {
    if (worker == null) {
      worker = new com.bytedance.sdk.component.messaging.RequestDispatcher(queue, config, this);
      worker.start();
    }
    return worker;
  }

  public PriorityBlockingQueue<CacheItem> getPendingItems() {
    return queue;
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  /**
   * Drops the worker of the named queue, so that the next item starts a new one.
   */
  public synchronized void release(String key) {
    CacheLog.debug("release " + key, config);
    worker = null;
    handler = null;
  }

  public void stop() {
    stopped = true;
  }

  @Override
  public void request(CacheItem item) {
    CacheMetadata metadata = config.getMetadata();
    if (item == null || metadata == null || !metadata.isEnabled()) {
      return;
    }
    stopped = false;
    getRequestDispatcher().enqueue(item, false);
  }

  /**
   * Starts the queue again and has the worker re-check itself and send what is due.
   */
  @Override
  public void refresh() {
    stopped = false;
    suspended = false;
    getRequestDispatcher();
    Handler current = handler;
    if (current != null) {
      current.sendEmptyMessage(2);
    }
  }

  /**
   * Stops sending: the worker keeps storing items until the next refresh or item.
   */
  @Override
  public void sync() {
    stop();
  }
}
