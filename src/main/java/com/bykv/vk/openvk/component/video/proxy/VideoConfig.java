/*
 * Holds process-wide video cache and proxy settings in volatile static fields and wires the shared
 * cache pieces together. init records the application context and accepts only the first
 * LruFileCache, after checking it against any DirectFileCache for a shared directory. It hooks the
 * cache's removal events to the CacheEntryStore, so evicted files also drop their stored entries.
 * It then hands the store and the cache to ProxyServer and PreloadManager.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache.CacheEntryStore;
import com.bykv.vk.openvk.component.video.cache.file.DirectFileCache;
import com.bykv.vk.openvk.component.video.cache.file.LruFileCache;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.Set;

public class VideoConfig {

    /**
     * Read once from Logger at class load; later changes to that setting are not seen here.
     */
    public static final boolean debugEnabled = Logger.isDebug();

    public static volatile boolean debugFlag;
    public static volatile Integer maxCacheSize;

    static volatile boolean logEnabled = true;
    static volatile boolean debugMode;
    /**
     * Stays 0 until setMaxConnections is called.
     */
    static volatile int maxConnections = 0;
    static volatile LruFileCache proxyConfig;
    static volatile DirectFileCache proxyServer;
    private static volatile Context appContext;
    private static volatile CacheEntryStore cacheManager;
    /**
     * Defaults to 3; public and volatile so it can be changed at runtime from any thread.
     */
    public static volatile int retryCount = 3;

    public static Context getContext() {
        return appContext;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void setMaxConnections(int maxConnections) {
        VideoConfig.maxConnections = maxConnections;
    }


    public static void init(LruFileCache config, Context context) {
        // A null cache or null context is refused with IllegalArgumentException.
        if (config != null && context != null) {
            // Stored as the application context on every call, even when a cache is already set,
            // so no Activity is held.
            appContext = context.getApplicationContext();
            // Only the first cache is kept; later calls return before adding listeners or touching
            // the singletons.
            if (proxyConfig != null) {
                return;
            }
            if (proxyServer != null) {
                // Both caches must not share the same directory
                if (proxyServer.cacheDir.getAbsolutePath().equals(config.dir.getAbsolutePath())) {
                    throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{55658, 46, 3, 25, 1, 38, 24, 31, 41, 11,
                            9, 2, 15, 74, 11, 4, 14, 74, 46, 3, 25, 1, 41, 11, 9, 2, 15, 74, 9, 11, 4, 77, 30, 74, 31, 25, 15,
                            74, 30, 2, 15, 74, 25, 11, 7, 15, 74, 14, 3, 24}));
                }
            }
            proxyConfig = config;
            // Must be set before the listener is added, because onRemoved calls it.
            cacheManager = CacheEntryStore.getInstance(context);
            proxyConfig.addListener(new LruFileCache.Listener() {
                @Override
                public void onAdded(String fileName) {
                    if (debugEnabled) {
                        String msg = decrypt_string.decrypt(new int[]{58410, 68, 79, 93, 10, 73, 75, 73, 66, 79, 10, 73, 88, 79,
                                75, 94, 79, 78, 16, 10}) + fileName;
                        Log.i(decrypt_string.decrypt(new int[]{23664, 36, 49, 55, 47, 32, 34, 63, 40, 41, 47, 52, 25, 3, 27,
                                60, 2, 5, 51, 17, 19, 24, 21}), msg);
                    }
                }


                @Override
                public void onRemoved(Set<String> entrySet) {
                    // Evicted file names delete the same keys from the store, keeping the store in
                    // step with what remains on disk.
                    cacheManager.deleteByKeys(entrySet, 0);
                    if (debugEnabled) {
                        String msg = decrypt_string.decrypt(new int[]{13397, 54, 52, 54, 61, 48, 117, 51, 60, 57, 48,
                                117, 39, 48, 56, 58, 35, 48, 49, 121, 117}) + entrySet;
                        Log.i(decrypt_string.decrypt(new int[]{18433, 85, 64, 70, 94, 81, 83, 78, 89, 88, 94, 69,
                                104, 114, 106, 77, 115, 116, 66, 96, 98, 105, 100}), msg);
                    }
                }
            });

            // ProxyServer and PreloadManager both get the cache manager (the table of cached
            // entries) and the LRU file cache.
            ProxyServer proxy = ProxyServer.getInstance();
            proxy.setCache(cacheManager);
            proxy.setFallbackCache(config);

            PreloadManager manager = PreloadManager.getInstance();
            manager.setLoader(cacheManager);
            manager.setFileTracker(config);

        } else {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{8529, 21, 56, 34, 58, 29, 35, 36, 18,
                    48, 50, 57, 52, 113, 48, 63, 53, 113, 18, 62, 63, 37, 52, 41, 37, 113, 50,
                    48, 63, 118, 37, 113, 51, 52, 113, 63, 36, 61, 61, 113,
                    112, 112, 112}));
        }
    }

    /**
     * Null until init succeeds.
     */
    public static LruFileCache getProxyConfig() {
        return proxyConfig;
    }

    public static DirectFileCache getProxyServer() {
        return proxyServer;
    }

}
