/*
 * Collects the three parts of an ImageLoaderConfig (cache sizes, pool, network call) through
 * chained setters, and build hands them to its constructor.
 */
package com.bytedance.sdk.component.image.core.config;

import com.bytedance.sdk.component.image.ImageLoaderConfig;
import com.bytedance.sdk.component.image.RequestCall;
import com.bytedance.sdk.component.image.core.cache.CacheConfig;

import java.util.concurrent.ExecutorService;

/** Builds an image client's config. Written from its caller (openadsdk.network.NetworkFactory). */
public class ConfigBuilder {
    private CacheConfig cacheConfig;
    private ExecutorService executor;
    private RequestCall requestCall;

    public ConfigBuilder setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
        return this;
    }

    public ConfigBuilder setExecutor(ExecutorService executor) {
        this.executor = executor;
        return this;
    }

    public ConfigBuilder setRequestCall(RequestCall requestCall) {
        this.requestCall = requestCall;
        return this;
    }

    /**
     * Nothing is checked: a part never set goes in as null, and each call makes a new config from
     * the current values.
     */
    public ImageLoaderConfig build() {
        return new ImageLoaderConfig(cacheConfig, executor, requestCall);
    }
}
