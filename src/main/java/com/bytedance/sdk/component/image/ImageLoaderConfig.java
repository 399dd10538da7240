package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.core.cache.CacheConfig;

import java.util.concurrent.ExecutorService;

/**
 * What an image client is made with (core.config.ConfigBuilder builds it): its cache sizes and
 * directory, the pool its loads run on and the network call that fetches an image. Written from
 * its callers (openadsdk.network.NetworkFactory, core.ImageLoaderFactory).
 */
public class ImageLoaderConfig {
    private final CacheConfig cacheConfig;
    private final ExecutorService executor;
    private final RequestCall requestCall;

    public ImageLoaderConfig(CacheConfig cacheConfig, ExecutorService executor, RequestCall requestCall) {
        this.cacheConfig = cacheConfig;
        this.executor = executor;
        this.requestCall = requestCall;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public RequestCall getRequestCall() {
        return requestCall;
    }
}
