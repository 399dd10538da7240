package com.bytedance.sdk.openadsdk.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.LoadOptions;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.openadsdk.network.ImageLoader;

/**
 * Written from its caller (core.image.load.ImageLoader): one image load by URL over the SDK's
 * image client's engine (network.ImageLoader), with the size, bitmap config, scale type and
 * memory-cache switch the caller gives; the load runs the engine's handler chain and reports a
 * bitmap, or a GIF's bytes; the options' status listener is told the load's steps. The key, tag and
 * priority are taken and not read: the engine keys its caches by URL and size itself and runs every
 * load on one pool.
 */
public class ImageRequestFactory {

    public static Builder create(String url) {
        return new Builder(url);
    }

    public static class Builder {
        private final String url;
        private int width;
        private int height;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        private boolean useMemoryCache = true;
        private LoadOptions loadOptions;

        Builder(String url) {
            this.url = url;
        }

        public Builder key(String key) {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder tag(String tag) {
            return this;
        }

        public Builder hasTag(boolean hasTag) {
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            this.bitmapConfig = config;
            return this;
        }

        public Builder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder loadOptions(LoadOptions options) {
            this.loadOptions = options;
            return this;
        }

        public Builder useMemoryCache(boolean useMemoryCache) {
            this.useMemoryCache = useMemoryCache;
            return this;
        }

        public void load(ImageCallback callback) {
            load(callback, 0);
        }

        public void load(ImageCallback callback, int priority) {
            new ImageRequest(ImageLoader.getEngine(), url, ImageRequest.RESULT_BITMAP_OR_BYTES,
                    new CacheConfig(useMemoryCache, true, false), callback)
                    .setMaxSize(width, height).setBitmapConfig(bitmapConfig).setScaleType(scaleType)
                    .setStatusListener(loadOptions == null ? null : loadOptions.getStatusListener()).start();
        }
    }
}
