/*
 * Hands out one shared RequestExecutor, built on the first getExecutor call and then returned to
 * every later caller.
 */
package com.bykv.vk.openvk.component.video.cache.proxy.net;

import com.bykv.vk.openvk.component.video.request.response.HttpRequestExecutor;
import com.bykv.vk.openvk.component.video.request.response.RequestExecutor;

/** Holds the executor that the proxy's downloads go through: the app-wide HTTP client. */
public class ExecutorRegistry {
    private static final ExecutorRegistry INSTANCE = new ExecutorRegistry();

    private volatile RequestExecutor executor;

    public static ExecutorRegistry getInstance() {
        return INSTANCE;
    }

    public RequestExecutor getExecutor() {
        // Double-checked locking: volatile lets the unlocked first check see an executor built
        // fully on another thread, and the check inside the lock stops two racing threads from
        // each building one.
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = new HttpRequestExecutor();
                }
            }
        }
        return executor;
    }
}
