/*
 * First cache step on the bitmap path. For result types 1 and 2 it looks up the request's bitmap
 * key in the in-memory bitmap caches. It searches either every cache the engine holds or only the
 * one picked by the request's cache config. A hit goes straight to ResultHandler; a miss, or any
 * other result type, goes on to DiskCacheHandler.
 */
package com.bytedance.sdk.component.ci.handler;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.BitmapMemoryCache;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.Collection;

public class BitmapCacheHandler extends ChainHandler {

    @Override
    public void handle(ImageRequest chain) {
        Bitmap bitmap = null;
        int resultMode = chain.getResultType();
        // Other result types skip the bitmap lookup, so bitmap stays null and the request falls
        // through to DiskCacheHandler.
        if (resultMode == 2 || resultMode == 1) {
            if (chain.searchAllCaches() || chain.getCacheConfig().searchAllCaches()) {
                bitmap = loadFromPool(chain);
            } else {
                bitmap = loadFromCache(chain);
            }
        }

        if (bitmap == null) {
            chain.next(new DiskCacheHandler());
        } else {
            chain.next(new ResultHandler<Bitmap>(bitmap, null, null, false));
        }

    }

    /**
     * Returns the first non-null hit in the collection's iteration order, or null when the engine
     * has no collection or no cache holds the key.
     */
    private Bitmap loadFromPool(ImageRequest chain) {

        Collection<BitmapMemoryCache> caches = chain.getEngine().getBitmapCaches();
        if (caches == null) {
            return null;
        }
        Bitmap bitmap = null;
        for (BitmapMemoryCache cache : caches) {
            bitmap = cache.get(chain.getBitmapCacheKey());
            if (bitmap != null) {
                break;
            }
        }

        return bitmap;
    }

    private Bitmap loadFromCache(ImageRequest chain) {
        return chain.getEngine().getBitmapCache(chain.getCacheConfig())
                .get(chain.getBitmapCacheKey());
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{19272, 37, 45, 37, 39, 58, 49, 23, 43, 41, 43, 32, 45});
    }

}
