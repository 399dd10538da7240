/*
 * Gives the app one access point for threads: the singleton ThreadServiceUtil forwards every call
 * to a replaceable ThreadService, by default RealThreadService. That implementation hands out a
 * main-thread Handler and shared disk and network pools built on first request, which unInit stops
 * and clears so the next request builds new ones. newScheduleThread, newHandlerThread and
 * newCoreThread create a fresh object on each call and keep no reference to it, so unInit does not
 * touch these.
 */
package com.valtevio.ydtxcore.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.common.decrypt_string;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadServiceUtil implements ThreadService {
    private static final ThreadServiceUtil service = new ThreadServiceUtil();
    private ThreadService proxy = new RealThreadService();

    public static ThreadServiceUtil get() {
        return service;
    }

    private ThreadServiceUtil() {
    }

    /**
     * Replaces the implementation used by every later call; pools made by the previous one are not
     * shut down here.
     */
    public void setProxy(ThreadService proxy) {
        this.proxy = proxy;
    }

    public boolean isMainThread() {
        return this.proxy.isMainThread();
    }

    public void unInit() {
        this.proxy.unInit();
    }

    public Handler mainThread() {
        return this.proxy.mainThread();
    }

    public ExecutorService workThreads() {
        return this.proxy.workThreads();
    }

    public ExecutorService netThreads() {
        return this.proxy.netThreads();
    }

    public ScheduledExecutorService newScheduleThread(int thrdCount, String threadName) {
        return this.proxy.newScheduleThread(thrdCount, threadName);
    }

    public HandlerThread newHandlerThread(String threadName) {
        return this.proxy.newHandlerThread(threadName);
    }

    public ExecutorService newCoreThread(int thrdCount, String threadName) {
        return this.proxy.newCoreThread(thrdCount, threadName);
    }

    /**
     * Creates the shared pools lazily. Creation and teardown lock on ThreadServiceUtil.class.
     */
    private static class RealThreadService implements ThreadService {
        /**
         * Shared instances; null until first requested, and the two pools become null again after
         * unInit.
         */
        private AppMainThread mainThread = null;
        private AppThreadPoolExecutors netWorkThread = null;
        private AppThreadPoolExecutors diskWorkThread = null;

        public boolean isMainThread() {
            return AppMainThread.isMainThread();
        }

        public Handler mainThread() {
            // Created on the first call and returned unchanged afterwards; unInit leaves it in
            // place.
            if (this.mainThread == null) {
                synchronized (ThreadServiceUtil.class) {
                    this.mainThread = new AppMainThread();
                }
            }

            return this.mainThread;
        }

        public ExecutorService workThreads() {
            // Check and creation share one lock with unInit, so every caller between teardowns
            // receives the same pool.
            synchronized (ThreadServiceUtil.class) {
                if (this.diskWorkThread == null) {
                    this.diskWorkThread = AppThreadPoolExecutors.createAppDiskThread();
                }

                return this.diskWorkThread;
            }
        }

        public ExecutorService netThreads() {
            synchronized (ThreadServiceUtil.class) {
                if (this.netWorkThread == null) {
                    this.netWorkThread = AppThreadPoolExecutors.createAppNetThread();
                }

                return this.netWorkThread;
            }
        }

        public ScheduledExecutorService newScheduleThread(int thrdCount, String threadName) {
            // A new pool on each call; its threads are named from a fixed prefix plus threadName,
            // and shutting it down is up to the caller.
            return Executors.newScheduledThreadPool(thrdCount, new AppThreadPoolExecutors.ThreadFactoryImpl(decrypt_string.decrypt(new int[]{15921,124,114}) + threadName));
        }

        public HandlerThread newHandlerThread(String threadName) {
            // The HandlerThread is returned unstarted; start() must be called before its Looper
            // can be used.
            return new HandlerThread(decrypt_string.decrypt(new int[]{44072,101,107}) + threadName);
        }

        public ExecutorService newCoreThread(int thrdCount, String threadName) {
            // thrdCount must be at least 1, since ThreadPoolExecutor rejects a maximum pool size
            // of 0 or less. forbidQuit is false here, so ordinary shutdown works.
            AppThreadPoolExecutors executor = new AppThreadPoolExecutors(thrdCount, thrdCount, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(128), threadName);
            // Once thrdCount tasks run and 128 wait, further tasks are dropped silently instead of
            // throwing.
            executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
            executor.allowCoreThreadTimeOut(true);

            return executor;
        }

        public void unInit() {
            synchronized (ThreadServiceUtil.class) {
                // Each pool is stopped in its own try block, so a failure on the network pool
                // still lets the disk pool be stopped.
                try {
                    if (this.netWorkThread != null) {
                        // forceShutdown is needed because both shared pools were built with
                        // forbidQuit set, which makes shutdown() do nothing.
                        this.netWorkThread.forceShutdown();
                    }

                    this.netWorkThread = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (this.diskWorkThread != null) {
                        this.diskWorkThread.forceShutdown();
                    }

                    this.diskWorkThread = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
