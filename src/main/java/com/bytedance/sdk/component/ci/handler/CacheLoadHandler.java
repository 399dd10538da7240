/*
 * Looks up the request's encoded bytes by data key in the disk caches, either every disk cache the
 * engine holds or only the one chosen by the cache config. A hit goes to ResponseDispatchHandler
 * with no response object, then is copied into the memory byte cache so DiskCacheHandler can find
 * it later. A miss goes to NetworkRequestHandler.
 */
package com.bytedance.sdk.component.ci.handler;

import com.bytedance.sdk.component.image.DiskCache;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.Collection;

public class CacheLoadHandler extends ChainHandler {

    @Override
    public void handle(ImageRequest chain) {

        byte[] data = null;
        String key = chain.getDataCacheKey();

        if (chain.searchAllCaches() || chain.getCacheConfig().searchAllCaches()) {
            data = loadFromAll(chain, key);
        } else {
            data = loadFromOne(chain, key);
        }

        //nothing ,to network
        if (data == null) {
            chain.next(new NetworkRequestHandler());
            return;
        }

        // The hit is written to the memory cache under the same data key after dispatch; a
        // repeated put replaces the stored bytes.
        chain.next(new ResponseDispatchHandler(data, null));

        //replace memory cache
        chain.getEngine().getMemoryCache(chain.getCacheConfig())
                .put(key, data);
    }

    /**
     * Returns the first non-null entry in the collection's iteration order, or null when the
     * collection is null or no cache holds the key.
     */
    private byte[] loadFromAll(ImageRequest chain, String key) {
        chain.getEngine().getDiskCache(chain.getCacheConfig());
        Collection<DiskCache> caches = chain.getEngine().getDiskCaches();
        if (caches == null) {
            return null;
        }
        byte[] data = null;

        for (DiskCache cache : caches) {
            data = cache.get(key);
            if (data != null) {
                break;
            }
        }

        return data;
    }

    /**
     * A missing disk cache for this config is treated as a miss by the caller.
     */
    private byte[] loadFromOne(ImageRequest chain, String key) {
        DiskCache cache = chain.getEngine().getDiskCache(chain.getCacheConfig());
        if (cache == null) {
            return null;
        }

        return cache.get(key);
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{35223, 243, 254, 228, 252, 200, 244, 246, 244, 255, 242});
    }

}
