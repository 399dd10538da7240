package com.bytedance.sdk.component.image.core;

import android.content.Context;

import com.bytedance.sdk.component.image.ImageLoaderConfig;
import com.bytedance.sdk.component.image.core.cache.CacheConfig;
import com.bytedance.sdk.openadsdk.network.ImageLoader;

/**
 * Makes an image client from its config: one engine (caches of the config's sizes, its network
 * call, its pool) under the SDK's ImageLoader. Written from its caller (openadsdk.network
 * NetworkFactory.createClient).
 */
public class ImageLoaderFactory {

    public static ImageLoader create(Context context, ImageLoaderConfig config) {
        CacheConfig cache = config.getCacheConfig();
        LoaderEngine engine = new LoaderEngine(cache.getDiskDir(), cache.getDiskBytes(), cache.getMemoryBytes(),
                config.getRequestCall(), config.getExecutor());
        return new ImageLoader(engine);
    }
}
