package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.decrypt_string;
import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Call getExecutor() to get an ExecutorService, it may reuse idle threads or create new.
 * idle thread will live for 10 seconds, waiting for tasks to run.
 * <br> <br>
 * The post and postMessage methods run tasks on a named handler thread.
 * This manager will maintain a map of named threads - handler group.
 * handler will finish automatically if there is no more tasks to run.
 * <br><br>
 * By default, threads created by the pool keep their original priority.
 * To run them at background priority, set BackgroundThread.priorityEnabled = true.
 */
public class HandlerThreadManager {

    private static final String TAG = "VThread";
    /**
     * Core threads also time out (see constructor), so the pool can shrink to zero threads when
     * idle.
     */
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactoryImpl();
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;
    private static HandlerThreadManager instance;
    private final ExecutorService executor;
    private final ConcurrentHashMap<String, AutoFinishHandler> handlers;


    /**
     * Lazy singleton; synchronized so concurrent first callers share one instance.
     */
    public static synchronized HandlerThreadManager getInstance() {
        if (instance == null) {
            instance = new HandlerThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private static class ThreadFactoryImpl implements ThreadFactory {
        /**
         * Numbering starts at 1 and is never reused within this factory.
         */
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new BackgroundThread(r,
                    decrypt_string.decrypt(new int[]{37239, 19, 24, 0, 25, 27, 24, 22, 19, 40, 3, 22, 4, 28, 87, 84})
                    + threadCounter.getAndIncrement());
        }
    }

    private HandlerThreadManager() {
        handlers = new ConcurrentHashMap<>();
        // A SynchronousQueue holds no tasks. Each execute hands off to an idle thread or creates a
        // new one, with no upper bound.
        SynchronousQueue<Runnable> workQueue = new SynchronousQueue<>();
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                workQueue, THREAD_FACTORY);
        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    private Handler getHandler(String handlerName) {
        // Same lock as quitHandler, so the map holds at most one handler and thread per name.
        synchronized (this) {
            Handler handler = handlers.get(handlerName);
            if (handler == null) {
                String msg = decrypt_string.decrypt(new int[]{36505, 250, 235, 252, 248, 237, 252, 185, 241, 248, 247,
                        253, 245, 252, 235, 185, 246, 255, 185}) + handlerName;
                VLog.d(decrypt_string.decrypt(new int[]{58063, 153, 155, 167, 189, 170, 174, 171}), msg);
                HandlerThread thread = new BackgroundHandlerThread(handlerName);
                // Must start before getLooper, which waits for the looper to be prepared.
                thread.start();
                AutoFinishHandler created = new AutoFinishHandler(handlerName, thread.getLooper());
                handlers.put(handlerName, created);
                handler = created;
            }
            return handler;
        }
    }

    void quitHandler(String handlerName) {
        synchronized (this) {
            String msg = decrypt_string.decrypt(new int[]{53897, 232, 252, 253, 230, 169, 251, 236, 228, 230, 255, 236,
                    169, 225, 232, 231, 237, 229, 236, 251, 169, 253, 240, 249, 236, 169}) + handlerName;
            VLog.d(decrypt_string.decrypt(new int[]{46152, 30, 28, 32, 58, 45, 41, 44}), msg);

            // Removed first so later lookups under this name create a fresh thread.
            Handler handler = handlers.remove(handlerName);

            // Null when the name was never created or has already been quit.
            if (handler == null || handler.getLooper() == null) {
                return;
            }

            //after the looper quit, handler can not send message
            handler.getLooper().quit();
        }
    }

    /**
     * Calling getHandler(handlerName).post(runnable)
     */
    public void post(Runnable runnable, String handlerName) {
        getHandler(handlerName).post(runnable);
    }


    /**
     * Calling getHandler(handlerName).postDelayed(runnable, delayMillis)
     */
    public void postDelayed(Runnable runnable, String handlerName, long delayMillis) {
        getHandler(handlerName).postDelayed(runnable, delayMillis);
    }

    /**
     * Send message to handler thread, and remove the same one if existed.
     */
    public void postMessage(Runnable runnable, String handlerName, int msgWhat) {
        Handler handler = getHandler(handlerName);
        // Drops pending messages with this what, so at most one stays queued.
        handler.removeMessages(msgWhat);
        // Sets the runnable as callback, so dispatch runs it rather than handleMessage.
        Message msg = Message.obtain(handler, runnable);
        msg.what = msgWhat;
        msg.sendToTarget();
    }

    /**
     * Send message after delay to handler thread, and remove the same one if existed.
     */
    public void postMessageDelayed(Runnable runnable, String handlerName, int msgWhat, long delayMillis) {
        Handler handler = getHandler(handlerName);
        // The delay also holds off the auto-finish until after the target time.
        handler.removeMessages(msgWhat);
        Message msg = Message.obtain(handler, runnable);
        msg.what = msgWhat;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public void execute(Runnable runnable) {
        // Uses the shared pool, not a named handler thread.
        executor.execute(runnable);
    }
}
