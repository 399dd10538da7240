package com.vivo.mobilead.util.media.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * Result of one MediaLoader load, on the main thread: a bitmap, the bytes (and file) of a file
 * resource such as a GIF, or the error. Override what is needed; onBitmapLoaded also tells
 * onSuccess and onImageLoaded, and onError also tells onFailed, onFailure and onFail.
 */
public abstract class ImageLoadCallback {

    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
        onImageLoaded(url, bitmap);
    }

    public void onFileLoaded(String url, byte[] bytes, File file) {
    }

    public void onError(VivoAdError error) {
        onFailed(error);
        onFailure(error);
        onFail(error);
    }

    public void onSuccess(String url, Bitmap bitmap) {
    }

    public void onImageLoaded(String url, Bitmap bitmap) {
    }

    public void onFailed(VivoAdError error) {
    }

    public void onFailure(VivoAdError error) {
    }

    public void onFail(VivoAdError error) {
    }
}
