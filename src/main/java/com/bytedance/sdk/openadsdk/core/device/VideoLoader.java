package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.openadsdk.network.ImageInfo;

import com.bytedance.sdk.openadsdk.core.image.load.ImageResult;

import com.bytedance.sdk.openadsdk.core.image.load.ImageLoader;

import com.bytedance.sdk.component.image.StatusListener;

import com.bytedance.sdk.component.image.LoadOptions;

import com.bytedance.sdk.component.image.ImageResponse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns loaded media bytes into something a view shows (written for the ugeno loader's mask image),
 * and loads an ad image by its info and size (for the network splash loader).
 */
public final class VideoLoader {
    private VideoLoader() {
    }

    /**
     * The image the bytes encode, or null when they are no image; sampleSize above 1 decodes a
     * smaller copy (0 or 1: full size).
     */
    public static Drawable toDrawable(byte[] data, int sampleSize) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampleSize > 1) {
            options.inSampleSize = sampleSize;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap == null ? null : new BitmapDrawable(null, bitmap);
    }

    /** Outcome of an image load by loadVideo / loadVideoWithOptions (for the network splash loader). */
    public interface LoadCallback {
        void onSuccess(ImageResult data, ImageResponse response);

        void onFailure();

        void onCancel();
    }

    /** Loads the image through core.image.load.ImageLoader at the given size. */
    public static void loadVideo(ImageInfo imageInfo, int width, int height, LoadCallback callback, String tag) {
        new ImageLoader().loadImage(imageInfo, toCallback(callback), width, height, tag);
    }

    /** As loadVideo, with a priority, a listener told the load's steps and the memory-cache switch. */
    public static void loadVideoWithOptions(ImageInfo imageInfo, int width, int height, LoadCallback callback, String tag,
                                            int priority, StatusListener listener, boolean useMemoryCache) {
        new ImageLoader().loadImageWithOptions(imageInfo, toCallback(callback), width, height, tag, priority,
                new LoadOptions(listener), useMemoryCache);
    }

    private static ImageLoader.ImageLoadCallback toCallback(final LoadCallback callback) {
        return new ImageLoader.ImageLoadCallback() {
            public void onComplete() {
            }

            public void onError(int code, String message, Throwable throwable) {
                callback.onFailure();
            }

            public void onSuccess(ImageResponse response, ImageResult result) {
                callback.onSuccess(result, response);
            }
        };
    }
}
