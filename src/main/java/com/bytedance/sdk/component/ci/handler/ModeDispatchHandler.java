/*
 * Chooses where the lookup starts from the request's cache config. It starts at the bitmap cache
 * when memory caching is on and at the disk byte cache when only disk caching is on. Otherwise,
 * including when the config is null, it goes to the network.
 */
package com.bytedance.sdk.component.ci.handler;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

public class ModeDispatchHandler extends ChainHandler {

    @Override
    public void handle(ImageRequest chain) {
        CacheConfig conf = chain.getCacheConfig();
        if (conf != null) {
            // Memory caching takes precedence: with both flags set, the byte caches are reached
            // later through BitmapCacheHandler and DiskCacheHandler.
            if (conf.isMemoryCacheEnabled()) {
                //has bitmap cache
                chain.next(new BitmapCacheHandler());
                return;
            }

            if (conf.isDiskCacheEnabled()) {
                //close bitmap cache but has byte[] cache
                chain.next(new CacheLoadHandler());
                return;
            }
        }
        //none cache
        chain.next(new NetworkRequestHandler());
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{22354, 49, 51, 49, 58, 55, 13, 34, 61, 62, 59, 49, 43});
    }

}
