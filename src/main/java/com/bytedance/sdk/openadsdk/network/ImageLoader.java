package com.bytedance.sdk.openadsdk.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.LoaderEngine;
import com.bytedance.sdk.component.utils.Md5Utils;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The SDK's image client: a load by URL (cache level, bitmap config, retries) into a callback or
 * an image view, over the component's image engine, and a cached image as a stream. One client is
 * made on first use with NetworkFactory's default config. Written from its callers (AbsUgenoLoader,
 * ToolbarTitleLayout, RewardBottomBar, WebResourceUtils, NetworkFactory).
 */
public class ImageLoader {
    private static volatile ImageLoader client;
    private final LoaderEngine engine;

    public ImageLoader(LoaderEngine engine) {
        this.engine = engine;
    }

    private static ImageLoader get() {
        if (client == null) {
            synchronized (ImageLoader.class) {
                if (client == null) {
                    client = NetworkFactory.createClient(NetworkFactory.getContext(), NetworkFactory.createDefaultClient());
                }
            }
        }
        return client;
    }

    /** The engine the client loads over (openadsdk.image.ImageRequestFactory's loads use it too). */
    public static LoaderEngine getEngine() {
        return get().engine;
    }

    public static Request load(String url) {
        return new Request(get(), url);
    }

    /** A load of the image an ad's extra info names (its url). */
    public static Request from(com.bytedance.sdk.openadsdk.core.config.AdExtraInfo info) {
        return load(info.getUrl());
    }

    /**
     * The image the client has on disk for the url, as a stream (null when it has none). The
     * second value the web page's resource list gives with the url is not read: what it names is
     * not in the tree.
     */
    public static InputStream loadStream(String url, String value) {
        byte[] data = get().engine.getDiskCache(null).get(Md5Utils.getMd5(url));
        return data == null ? null : new ByteArrayInputStream(data);
    }

    /** One load: where it may cache, how a bitmap is decoded and how often a failure is retried. */
    public static class Request {
        private final ImageLoader loader;
        private final String url;
        private int cacheLevel = 3;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private int maxRetry;

        Request(ImageLoader loader, String url) {
            this.loader = loader;
            this.url = url;
        }

        /**
         * Which caches the load uses: 1 memory, 2 disk, 3 both (the default). A guess from the
         * engine's two caches; the callers only pass 3.
         */
        public Request setCacheLevel(int level) {
            this.cacheLevel = level;
            return this;
        }

        public Request setBitmapConfig(Bitmap.Config config) {
            this.bitmapConfig = config;
            return this;
        }

        /** How many times a failed load is started again before the failure is reported. */
        public Request setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        /** Loads the image (a bitmap, or a GIF's bytes) and reports to the callback. */
        public void execute(ImageCallback callback) {
            start(ImageRequest.RESULT_BITMAP_OR_BYTES, callback, maxRetry);
        }

        /** Loads the image into the caches for the request (RewardLoader's icon preload); nobody waits for it. */
        public void load(com.bytedance.sdk.openadsdk.core.image.ImageRequestInfo info) {
            execute(null);
        }

        /** Loads the image as a bitmap and shows it in the view, on the main thread. */
        public void into(final ImageView view) {
            start(ImageRequest.RESULT_BITMAP, new ImageCallback<Bitmap>() {
                @Override
                public void onSuccess(final ImageResponse<Bitmap> response) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(response.getData());
                        }
                    });
                }

                @Override
                public void onFailed(int code, String message, Throwable cause) {
                }
            }, maxRetry);
        }

        /**
         * Loads the image as a bitmap and reports it to the callback (RewardBottomBar's blurred
         * background). The int its caller passes with the callback is not read: what it names is
         * not in the tree.
         */
        public void into(ImageCallback<Bitmap> callback, int type) {
            start(ImageRequest.RESULT_BITMAP, callback, maxRetry);
        }

        private void start(final int resultType, final ImageCallback callback, final int retriesLeft) {
            CacheConfig caches = new CacheConfig((cacheLevel & 1) != 0, (cacheLevel & 2) != 0, false);
            new ImageRequest(loader.engine, url, resultType, caches, new ImageCallback() {
                @Override
                public void onSuccess(ImageResponse response) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailed(int code, String message, Throwable cause) {
                    if (retriesLeft > 0) {
                        start(resultType, callback, retriesLeft - 1);
                    } else if (callback != null) {
                        callback.onFailed(code, message, cause);
                    }
                }
            }).setBitmapConfig(bitmapConfig).start();
        }
    }
}
