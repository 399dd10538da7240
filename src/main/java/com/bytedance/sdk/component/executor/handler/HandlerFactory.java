/*
 * Builds WeakHandlers on background HandlerThreads kept per name in the singleton, so every
 * handler asked for under one name runs on the same looper.
 */
package com.bytedance.sdk.component.executor.handler;

import android.os.HandlerThread;

import com.bytedance.sdk.component.utils.WeakHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes handlers on named background threads: one thread per name, shared by its handlers.
 */
public class HandlerFactory {
  private static final HandlerFactory INSTANCE = new HandlerFactory();

  private final Map<String, HandlerThread> threads = new ConcurrentHashMap<>();

  public static HandlerFactory getInstance() {
    return INSTANCE;
  }

  public synchronized WeakHandler createHandler(WeakHandler.HandlerCallback callback, String name) {
    HandlerThread thread = threads.get(name);
    // A missing or dead thread is replaced and started; the method lock keeps two callers from
    // starting two threads for one name.
    if (thread == null || !thread.isAlive()) {
      thread = new HandlerThread(name);
      thread.start();
      threads.put(name, thread);
    }
    return new WeakHandler(thread.getLooper(), callback);
  }
}
