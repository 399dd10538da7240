/*
 * Holds what every image request of one client shares: a bitmap cache, a bytes cache and a disk
 * cache, the network call, the pool and the requests waiting on the same image. The getters that
 * take a config or request ignore it and return the same instances, so all loads use one set of
 * caches. Requests reach it through getEngine and call these getters from pool threads.
 */
package com.bytedance.sdk.component.image.core;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.CacheKeyGenerator;
import com.bytedance.sdk.component.image.DiskCache;
import com.bytedance.sdk.component.image.BitmapMemoryCache;
import com.bytedance.sdk.component.image.MemoryCache;
import com.bytedance.sdk.component.image.RequestCall;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * What image requests share: the bitmap, bytes and disk caches, the network call, the pool the
 * requests run on and the requests waiting for the same image.
 */
public class LoaderEngine {
    /** Where the loader writes its notes. */
    public interface Log {
        void log(String message);
    }

    private final BitmapMemoryCache bitmapCache;
    private final MemoryCache memoryCache;
    private final DiskCache diskCache;
    private final RequestCall requestCall;
    private final ExecutorService executor;
    private final CacheKeyGenerator keyGenerator = new CacheKeyGenerator();
    /**
     * A concurrent map, since requests for the same image run on different pool threads and add
     * themselves at the same time.
     */
    private final Map<String, List<ImageRequest>> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Sends each note to the SDK logger under the tag "ImageLoader".
     */
    private final Log logger = message -> com.bytedance.sdk.component.utils.Logger.debug("ImageLoader", message);

    public LoaderEngine(File diskDir, long diskBytes, int memoryBytes, RequestCall requestCall, ExecutorService executor) {
        // Each memory cache gets the full memoryBytes, so the two together can hold up to twice
        // that.
        this.bitmapCache = new BitmapMemoryCache(memoryBytes);
        this.memoryCache = new MemoryCache(memoryBytes);
        this.diskCache = new DiskCache(diskDir, diskBytes);
        this.requestCall = requestCall;
        this.executor = executor;
    }

    /**
     * The config is not consulted; every request gets this one cache.
     */
    public BitmapMemoryCache getBitmapCache(CacheConfig config) {
        return bitmapCache;
    }

    /**
     * A one-element list, for steps that look through every bitmap cache.
     */
    public Collection<BitmapMemoryCache> getBitmapCaches() {
        return Collections.singletonList(bitmapCache);
    }

    public MemoryCache getMemoryCache(CacheConfig config) {
        return memoryCache;
    }

    public DiskCache getDiskCache(CacheConfig config) {
        return diskCache;
    }

    public Collection<DiskCache> getDiskCaches() {
        return Collections.singletonList(diskCache);
    }

    /**
     * A new decoder per request. The max size is passed both as the size and as the max, so the
     * decoder aims at the request's max size either way.
     */
    public BitmapDecoder getDecoder(ImageRequest request) {
        Bitmap.Config config = request.getBitmapConfig();
        return new BitmapDecoder(request.getMaxWidth(), request.getMaxHeight(), request.getScaleType(), config,
                request.getMaxWidth(), request.getMaxHeight());
    }

    public Map<String, List<ImageRequest>> getPendingRequests() {
        return pendingRequests;
    }

    public RequestCall getRequestCall() {
        return requestCall;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Log getLogger() {
        return logger;
    }

    public CacheKeyGenerator getKeyGenerator() {
        return keyGenerator;
    }
}
