/*
 * Decodes raw image bytes into a Bitmap with the engine's decoder for this request, reporting
 * status 10 before and 11 after decoding. On success it passes the bitmap and its bytes to
 * ResultHandler, then stores the bitmap in the bitmap cache. A null decode or any thrown error
 * goes through sendError, which either refetches over the network or ends in ErrorHandler.
 */
package com.bytedance.sdk.component.ci.handler;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.StatusListener;
import com.bytedance.sdk.component.image.TemplateDatabase;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.LoaderEngine;
import com.bytedance.sdk.component.image.core.decode.BitmapDecoder;
import com.common.decrypt_string;

public class BytesDecodeHandler extends ChainHandler {

    /**
     * Bytes come from ResponseDispatchHandler; loader is the network response when they were
     * fetched, and null when they came from a cache.
     */
    private byte[] data;
    private TemplateDatabase loader;

    public BytesDecodeHandler(byte[] data, TemplateDatabase loader) {
        this.data = data;
        this.loader = loader;
    }

    @Override
    public void handle(ImageRequest chain) {
        LoaderEngine engine = chain.getEngine();
        BitmapDecoder decoder = engine.getDecoder(chain);
        StatusListener status = null;
        Bitmap bitmap = null;
        try {

            status = chain.getStatusListener();
            if (status != null) {
                status.onStatus(10, null);
            }

            bitmap = decoder.decode(data);

            if (bitmap != null) {
                // The result is dispatched before the cache write, and the put replaces any bitmap
                // already stored under the same key.
                chain.next(new ResultHandler<Bitmap>(bitmap, data, loader, false));

                //replace bitmap cache
                String cacheKey = chain.getBitmapCacheKey();
                engine.getBitmapCache(chain.getCacheConfig())
                        .put(cacheKey, bitmap);
            } else {
                sendError(1002, decrypt_string.decrypt(new int[]{7847, 195, 194, 196, 200, 195, 194, 135, 193, 198, 206, 203, 194, 195, 135, 197, 206, 211, 202, 198, 215, 135, 201, 210, 203, 203}), null, chain);
            }
            // Status 11 fires on success and on a null decode, carrying the bitmap or null; it is
            // skipped when decoding throws.
            if (status != null) {
                status.onStatus(11, bitmap);
            }

        } catch (Throwable ex) {
            sendError(1002, decrypt_string.decrypt(new int[]{38126, 138, 139, 141, 129, 138, 139, 206, 136, 143, 135, 130, 139, 138, 212}) + ex.getMessage(), ex, chain);
        }
    }

    /**
     * A null loader means the bytes came from a cache, so a failed decode refetches from the
     * network instead of failing; bytes from the network end in ErrorHandler with the given code.
     */
    private void sendError(int errorCode, String msg, Throwable ex, ImageRequest chain) {
        if (loader == null) {
            chain.next(new NetworkRequestHandler());
        } else {
            chain.next(new ErrorHandler(errorCode, msg, ex));
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{10049, 37, 36, 34, 46, 37, 36});
    }

}
