/*
 * Holds process-wide counters for the event queue as static atomics, so any thread can update them
 * without a lock. Each getter hands back the live counter itself, not a snapshot, so callers
 * increment or add to it directly and every reader sees the change.
 */
package com.bytedance.sdk.component.cache.core.stats.counter;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide counters of the event queue's statistics: items queued and their wait, items
 * processed, and the sent, succeeded, failed and unanswered uploads with their time.
 */
public class EventQueueStats {
  /**
   * Each count has a matching running time: queuedCount with queuedTime, which holds the queued
   * items' wait.
   */
  private static final AtomicInteger queuedCount = new AtomicInteger();
  private static final AtomicLong queuedTime = new AtomicLong();
  private static final AtomicInteger processedCount = new AtomicInteger();
  private static final AtomicLong createDelay = new AtomicLong();
  private static final AtomicInteger keyedCount = new AtomicInteger();
  /**
   * Success and failure are each counted as time, requests and items, kept in separate counters,
   * and sentItems and noResponseItems are kept apart from both.
   */
  private static final AtomicLong successTime = new AtomicLong();
  private static final AtomicInteger successRequests = new AtomicInteger();
  private static final AtomicInteger successItems = new AtomicInteger();
  private static final AtomicInteger sentItems = new AtomicInteger();
  private static final AtomicInteger noResponseItems = new AtomicInteger();
  private static final AtomicInteger failedItems = new AtomicInteger();
  private static final AtomicLong failTime = new AtomicLong();
  private static final AtomicInteger failedRequests = new AtomicInteger();

  public static AtomicInteger getQueuedCount() {
    return queuedCount;
  }

  public static AtomicLong getQueuedTime() {
    return queuedTime;
  }

  public static AtomicInteger getProcessedCount() {
    return processedCount;
  }

  /**
   * The add is atomic through getAndAdd, so concurrent callers lose no delay; the previous sum it
   * returns is dropped.
   */
  public static void addCreateDelay(long delay) {
    createDelay.getAndAdd(delay);
  }

  public static AtomicInteger getKeyedCount() {
    return keyedCount;
  }

  public static AtomicLong getSuccessTime() {
    return successTime;
  }

  public static AtomicInteger getSuccessRequests() {
    return successRequests;
  }

  public static AtomicInteger getSuccessItems() {
    return successItems;
  }

  public static AtomicInteger getSentItems() {
    return sentItems;
  }

  public static AtomicInteger getNoResponseItems() {
    return noResponseItems;
  }

  public static AtomicInteger getFailedItems() {
    return failedItems;
  }

  public static AtomicLong getFailTime() {
    return failTime;
  }

  public static AtomicInteger getFailedRequests() {
    return failedRequests;
  }
}
