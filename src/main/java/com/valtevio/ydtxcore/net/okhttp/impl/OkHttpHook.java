/*
 * Replaces the static Executor of a connection class with a shared single-thread daemon pool. The
 * class is found by reflection under one of two decoded class names. hookConnectionPool tries the
 * second name only when loading the first one threw, and it swallows both lookup failures
 * silently. setProxyConnectionPool writes the pool into the first declared field whose type is an
 * Executor, and getProxyExecutor creates that pool once and returns the same instance on every
 * hook call.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.util.Log;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class OkHttpHook {
    private static final String TAG = "OkHttpHook";
    /**
     * Created lazily under the class lock; volatile so the reference is visible across threads.
     */
    private static volatile ExecutorService connection_pool_proxy;//代理线程池

    public static void hook() {
        hookConnectionPool();
    }

    private synchronized static void hookAndroidFrameworkOkhttp() {
    }

    public synchronized static void hookConnectionPool() {
        Class clazz = null;
        try {
            clazz = Class.forName(decrypt_string.decrypt(new int[]{41382, 201, 205, 206, 210, 210, 214, 149, 136, 207, 200, 210, 195, 212, 200, 199, 202, 136, 197, 201, 200, 200, 195, 197, 210, 207, 201, 200, 136, 244, 195, 199, 202, 229, 201, 200, 200, 195, 197, 210, 207, 201, 200, 246, 201, 201, 202}));
            setProxyConnectionPool(clazz);
        } catch (Exception e) {
        }
        // fall back to the second class name when the first one is not present
        try {
            if (clazz == null) {
                clazz = Class.forName(decrypt_string.decrypt(new int[]{53591, 56, 60, 63, 35, 35, 39, 100, 121, 20, 56, 57, 57, 50, 52, 35, 62, 56, 57, 7, 56, 56, 59}));
                setProxyConnectionPool(clazz);
            }
        } catch (Exception e) {
        }
    }

    private static void setProxyConnectionPool(Class<?> clazz) {
        if (clazz == null) return;

        try {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                // isAssignableFrom accepts a field declared as Executor or any subtype such as
                // ExecutorService or ThreadPoolExecutor.
                if (Executor.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    // The target is null, so only a static field can be written; for an instance
                    // field the thrown exception is printed by the catch below.
                    field.set(null, getProxyExecutor());
                    Log.i(decrypt_string.decrypt(new int[]{33946, 213, 241, 210, 238, 238, 234, 210, 245, 245, 241}), decrypt_string.decrypt(new int[]{53382, 246, 244, 233, 254, 255, 166, 233, 237, 238, 242, 242, 246, 217, 229, 242, 217, 246, 233, 233, 234}));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ExecutorService getProxyExecutor() {
        synchronized (OkHttpHook.class) {
            if (connection_pool_proxy == null) {
                // One core and one maximum thread with an unbounded queue, so tasks run one at a
                // time in submission order and the pool never grows; the daemon threads do not
                // keep the process alive.
                connection_pool_proxy = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), Util.threadFactory(decrypt_string.decrypt(new int[]{21791, 82, 92, 64, 80, 116, 87, 107, 107, 111, 64, 92, 112, 113, 113, 122, 124, 107, 118, 112, 113, 79, 112, 112, 115}), true));
            }
            return connection_pool_proxy;
        }
    }
}
