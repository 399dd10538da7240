package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The app's threads: the main-thread handler, the shared work and network pools, and new pools on
 * demand.
 */
public interface ThreadService {
    boolean isMainThread();

    void unInit();

    Handler mainThread();

    ExecutorService workThreads();

    ExecutorService netThreads();

    ScheduledExecutorService newScheduleThread(int thrdCount, String threadName);

    HandlerThread newHandlerThread(String threadName);

    ExecutorService newCoreThread(int thrdCount, String threadName);
}
