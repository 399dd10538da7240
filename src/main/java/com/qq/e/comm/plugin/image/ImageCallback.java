package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

/**
 * Hears how an image load ended: the result (its file, and the bitmap when it was decoded), or the
 * error code (1 download failed, 2 decode failed) with its cause.
 */
public interface ImageCallback {
    void onSuccess(String url, ImageView imageView, ImageResult result);

    void onError(String url, int errorCode, Exception exception);
}
