/*
 * Keeps a fixed pool of background looper threads plus the main thread, each reached by an integer
 * type, and posts runnables to them. The constructor, run once through getInstance, starts one
 * HandlerThread per entry of handlerIds and registers type 3 for the main looper, filling both
 * maps together so a thread id and its type lead to the same handler. quitAllThreads stops the
 * background loopers and drops the singleton, so the next getInstance call builds fresh threads.
 */
package com.vivo.mobilead.antifraud.threads;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程线程管理
 *
 */
public class HandlerThreadManager {
    private static String modeCode = "sm";

    private static HandlerThreadManager instance;
    /**
     * Types that get their own HandlerThread; 3 is left out because the constructor gives it to
     * the main looper.
     */
    private static int[] handlerIds = new int[]{1, 2, 4, 6, 7};
    private static int handlerIdSix = 6;
    private static int handlerIdSeven = 7;
    private static int handlerIdFour = 4;
    private static int handlerIdTwo = 2;
    private static int handlerIdThree = 3;
    private static int handlerIdOne = 1;

    /**
     * Lets a caller find which type the thread it runs on belongs to.
     */
    private Map<Long, Integer> threadIdToType = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    private HandlerThreadManager() {
        for (int i : handlerIds) {
            // Each thread's name is the decrypted prefix followed by its type number.
            HandlerThread handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{
                    25029, 182, 168, 232, 177, 173, 183, 160, 164, 161, 232
            }) + i);
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            threadIdToType.put(handlerThread.getLooper().getThread().getId(), i);
            handlers.put(i, handler);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        threadIdToType.put(mainHandler.getLooper().getThread().getId(), handlerIdThree);
        handlers.put(handlerIdThree, mainHandler);
    }

    private int getTypeByThreadId(long threadId) {
        // A thread id not in the map makes get return null, and unboxing it throws
        // NullPointerException.
        return threadIdToType.get(threadId);
    }

    public synchronized static void quitAllThreads() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadIdToType.entrySet()) {
                // The main looper is skipped because it must not be quit.
                if (entry.getKey() != mainHandler.getLooper().getThread().getId()) {
                    Handler handler = instance.getHandler(entry.getValue());
                    handler.removeCallbacksAndMessages(null);
                    // quitSafely exists from API 18; it still runs messages already due and drops
                    // later ones, while quit drops everything pending.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handler.getLooper().quitSafely();
                    } else {
                        handler.getLooper().quit();
                    }
                }
            }
            instance.threadIdToType.clear();
            instance.handlers.clear();
            // Clearing the reference lets a later getInstance build a new pool.
            instance = null;
        }
    }

    public static HandlerThreadManager getInstance() {
        // Uses the same class lock as the static synchronized quitAllThreads, so creation and
        // teardown never interleave.
        synchronized (HandlerThreadManager.class) {
            if (instance == null) {
                synchronized (HandlerThreadManager.class) {
                    if (instance == null) {
                        instance = new HandlerThreadManager();
                    }
                }
            }
            return instance;
        }
    }

    public final int getCurrentType() {
        // Only pool threads and the main thread are registered; any other caller gets the
        // NullPointerException from unboxing null.
        return threadIdToType.get(Thread.currentThread().getId());
    }

    public final Handler getHandler(int type) {
        return handlers.get(type);
    }

    public final void postRunnable(Runnable runnable, int type) {
        postRunnableWithOptions(runnable, type, false, 0L, false);
    }

    public final void postRunnableDelayed(final Runnable runnable, int type, long delay, boolean removeBefore) {
        postRunnableWithOptions(runnable, type, false, delay, removeBefore);
    }

    public final void postRunnableWithOptions(final Runnable runnable, int type, boolean postAtFront, long delay, boolean removeBefore) {
        Handler handler = getHandler(type);
        // A type with no handler, or any type after quitAllThreads cleared the map, is dropped
        // without error.
        if (handler == null) {
            return;
        }
        // For example, two calls postRunnableDelayed(r, 4, 500, true) 100 ms apart leave one
        // pending r, running about 500 ms after the second call.
        if (removeBefore) {
            handler.removeCallbacks(runnable);
        }
        // Posting at the front ignores delay.
        if (postAtFront) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

}
