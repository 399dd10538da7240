/*
 * Keeps decoded bitmaps in an android LruCache whose size is counted in bytes, evicting the least
 * recently used when the total passes maxBytes.
 */
package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The decoded-bitmap memory cache, bounded by the bitmaps' byte size. */
public class BitmapMemoryCache {
    private final LruCache<String, Bitmap> cache;

    public BitmapMemoryCache(int maxBytes) {
        // LruCache rejects a size of 0 or less, so the limit is kept at 1 or more.
        cache = new LruCache<String, Bitmap>(Math.max(1, maxBytes)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount());
            }
        };
    }

    public Bitmap get(String key) {
        // LruCache throws on null keys, so a null key is answered with null here.
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
