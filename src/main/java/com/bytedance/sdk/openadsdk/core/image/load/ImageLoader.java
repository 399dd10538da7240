/*
 * Loads an image from an ImageInfo's url and key through a request builder, then turns the
 * loader's response into an ImageResult for an ImageLoadCallback. The public load methods either
 * fix the scale type at CENTER_INSIDE or take one, and all of them end in one of two builder
 * chains. Success goes through onImageResponse and failure through onImageError, and subclasses
 * can override both of these. After each request is started, onLoadFinished is called as an empty
 * hook.
 */
package com.bytedance.sdk.openadsdk.core.image.load;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.image.LoadOptions;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.image.ImageRequestFactory;
import com.bytedance.sdk.openadsdk.network.ImageInfo;
import com.common.decrypt_string;

import java.util.Map;

public class ImageLoader {

    /**
     * Only the success path calls onComplete, after onSuccess or after its own onError for an
     * unknown data type, while the failure path calls onError alone, so onComplete cannot be used
     * as a signal that every request has finished.
     */
    public interface ImageLoadCallback {
        void onComplete();

        void onError(int code, String message, Throwable throwable);

        void onSuccess(ImageResponse response, ImageResult result);
    }

    public void loadImage(ImageInfo imageInfo, final ImageLoadCallback callback, int width, int height, String tag) {
        loadImageScaled(imageInfo, callback, width, height, ImageView.ScaleType.CENTER_INSIDE, tag);
    }

    public void loadImageWithOptions(ImageInfo imageInfo, final ImageLoadCallback callback, int width, int height, String tag, int priority, LoadOptions loadOptions, boolean useMemoryCache) {
        loadImageScaledWithOptions(imageInfo, callback, width, height, ImageView.ScaleType.CENTER_INSIDE, tag, priority, loadOptions, useMemoryCache);
    }

    public void loadImageScaled(ImageInfo imageInfo, final ImageLoadCallback callback, int width, int height, ImageView.ScaleType scaleType, String tag) {
        // Every request decodes with RGB_565, and hasTag is true only for a non-empty tag, so a
        // null tag and a "" tag are treated alike.
        ImageRequestFactory.create(imageInfo.url).key(imageInfo.key).width(width).height(height).tag(tag).bitmapConfig(Bitmap.Config.RGB_565).scaleType(scaleType).hasTag(!TextUtils.isEmpty(tag)).load(new ImageCallback() {
            @Override
            @ATSMethod(1)
            public void onSuccess(ImageResponse response) {
                ImageLoader.this.onImageResponse(response, callback);
            }

            @Override
            @ATSMethod(2)
            public void onFailed(int code, String message, Throwable throwable) {
                ImageLoader.this.onImageError(code, message, throwable, callback);
            }
        });
        // This runs straight after load() is called on the request, not from inside either
        // callback.
        onLoadFinished();
    }

    public void loadImageScaledWithOptions(ImageInfo imageInfo, final ImageLoadCallback callback, int width, int height, ImageView.ScaleType scaleType, String tag, int priority, LoadOptions loadOptions, boolean useMemoryCache) {
        // This chain matches loadImageScaled except that it adds loadOptions and the memory-cache
        // flag and passes priority as the second argument to load().
        ImageRequestFactory.create(imageInfo.url).key(imageInfo.key).width(width).height(height).tag(tag).bitmapConfig(Bitmap.Config.RGB_565).scaleType(scaleType).loadOptions(loadOptions).useMemoryCache(useMemoryCache).hasTag(!TextUtils.isEmpty(tag)).load(new ImageCallback() {
            @Override
            @ATSMethod(1)
            public void onSuccess(ImageResponse response) {
                ImageLoader.this.onImageResponse(response, callback);
            }

            @Override
            @ATSMethod(2)
            public void onFailed(int code, String message, Throwable throwable) {
                ImageLoader.this.onImageError(code, message, throwable, callback);
            }
        }, priority);
        onLoadFinished();
    }

    protected void onImageResponse(ImageResponse response, ImageLoadCallback callback) {
        if (callback != null) {
            // The data can be raw bytes or a decoded Bitmap, and each type gets its own
            // ImageResult constructor with the same int taken from the headers.
            Object data = response.getData();
            int intFromResponse = getIntFromResponse(response);
            if (data instanceof byte[]) {
                callback.onSuccess(response, new ImageResult((byte[]) data, intFromResponse));
            } else if (data instanceof Bitmap) {
                callback.onSuccess(response, new ImageResult((Bitmap) data, intFromResponse));
            } else {
                // An unexpected data type, including null, is reported with code 0 and no
                // throwable, and onComplete still follows.
                callback.onError(0, decrypt_string.decrypt(new int[]{41291, 37, 36, 63, 107, 41, 34, 63, 38, 42, 59, 107, 36, 57, 107, 44, 34, 45, 107, 57, 46, 56, 62, 39, 63, 106}), null);
            }
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Reads one header and parses it as an int, falling back to 0 when the headers are null, the
     * value is missing or not a String, or parsing throws. For example, "12" gives 12, and "abc"
     * gives 0 because the NumberFormatException is caught.
     */
    private int getIntFromResponse(ImageResponse response) {
        Map headers = response.getHeaders();
        if (headers != null) {
            String decrypt = decrypt_string.decrypt(new int[]{50495, 86, 82, 94, 88, 90, 96, 76, 86, 69, 90});
            try {
                Object obj = headers.get(decrypt);
                if (obj == null || !(obj instanceof String)) {
                    return 0;
                }
                return Integer.parseInt((String) obj);
            } catch (Throwable unused) {
                return 0;
            }
        }
        return 0;
    }

    protected void onImageError(int code, String message, Throwable throwable, ImageLoadCallback callback) {
        if (callback != null) {
            callback.onError(code, message, throwable);
        }
    }

    /**
     * The constructor is package-private, so code outside this package gets an instance here, and
     * each call returns a new one.
     */
    public static EmptyCallback createEmptyCallback() {
        return new EmptyCallback();
    }

    /**
     * No-op callback for callers that need a non-null ImageLoadCallback but ignore the result.
     */
    public static class EmptyCallback implements ImageLoadCallback {
        EmptyCallback() {
        }

        @Override
        public void onSuccess(ImageResponse response, ImageResult result) {
        }

        @Override
        public void onError(int code, String message, Throwable throwable) {
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Empty here, so a subclass can override it to act once each request has been started.
     */
    protected void onLoadFinished() {
    }
}
