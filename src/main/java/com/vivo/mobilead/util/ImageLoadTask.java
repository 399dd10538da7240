/*
 * Runs as a SafeRunnable. It asks ImageCache for a sample size that fits a square of viewSize,
 * decodes the cached entry with that size, and posts the result to the callback through the shared
 * main-thread handler.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.unified.base.LoadCallbacks;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Decodes a cached image, scaled down to about the view's size, and hands it to the callback on
 * the main thread.
 */
public class ImageLoadTask extends SafeRunnable {

    private final String key;
    private final int viewSize;
    private final LoadCallbacks.Callback callback;

    public ImageLoadTask(String key, int viewSize, LoadCallbacks.Callback callback) {
        this.key = key;
        this.viewSize = viewSize;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        // A viewSize of 0 or less skips scaling, and the Math.max below raises a non-positive
        // sample size from the cache to 1.
        int sampleSize = viewSize > 0 ? ImageCache.getInstance().calcSampleSize(key, viewSize, viewSize) : 1;
        final Bitmap bitmap = ImageCache.getInstance().decodeBitmap(key, Math.max(1, sampleSize));
        if (callback != null) {
            HandlerHolder.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    callback.onResult(key, bitmap);
                }
            });
        }
    }
}
