/*
 * Holds everything about one image load, both what the caller asked for and what the chain's steps
 * learn on the way. start submits the chain to the engine's pool beginning with ParamCheckHandler,
 * and each step passes the request on through next, so the steps run one after another on one pool
 * thread. The setters for size, status listener, bitmap config and scale type are meant to be
 * called before start. The volatile fields are written by the steps and read when the result is
 * made.
 */
package com.bytedance.sdk.component.image.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.component.ci.handler.ParamCheckHandler;
import com.bytedance.sdk.component.ci.handler.ResponseHandler;
import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.StatusListener;

import java.util.Map;

/**
 * One image load. It runs as a chain of steps on the engine's pool: key check, joining requests
 * for the same image, memory/disk caches, network, decode, result. Result types: 1 and 2 a
 * bitmap (1 may also give a GIF's bytes), 3 the bytes.
 */
public class ImageRequest {
    public static final int RESULT_BITMAP_OR_BYTES = 1;
    public static final int RESULT_BITMAP = 2;
    public static final int RESULT_BYTES = 3;

    private final LoaderEngine engine;
    private final String url;
    private final int resultType;
    private final CacheConfig cacheConfig;
    private final ImageCallback callback;
    private Map<String, String> requestHeaders;
    private Map<String, Object> requestExtras;
    private StatusListener statusListener;
    private boolean searchAllCaches;
    private int maxWidth;
    private int maxHeight;
    /**
     * Defaults used when no setter is called; the decoder falls back to ARGB_8888 anyway if this
     * is set to null.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

    /**
     * Set by the steps on a pool thread and read elsewhere, hence volatile.
     */
    private volatile String bitmapCacheKey;
    private volatile String dataCacheKey;
    /**
     * Starts true; ResultFactory ORs it into the response, so a result counts as cached unless a
     * step sets it to false.
     */
    private volatile boolean fromCache = true;
    private volatile LoadError error;
    private volatile Map<String, Object> extraInfo;
    private volatile int dataSize;

    public ImageRequest(LoaderEngine engine, String url, int resultType, CacheConfig cacheConfig, ImageCallback callback) {
        this.engine = engine;
        this.url = url;
        this.resultType = resultType;
        // Without a per-request config, the default built with (true, true, false) is used.
        this.cacheConfig = cacheConfig == null ? new CacheConfig(true, true, false) : cacheConfig;
        this.callback = callback;
    }

    /** Runs the chain on the engine's pool. */
    public void start() {
        // The chain always begins at ParamCheckHandler and leaves the calling thread at once.
        engine.getExecutor().submit(() -> next(new ParamCheckHandler()));
    }

    /** Runs the next step of the chain on this thread. */
    public void next(ResponseHandler handler) {
        // A null handler ends the chain quietly.
        if (handler != null) {
            handler.handle(this);
        }
    }

    /**
     * Zero or less in either dimension means no limit on that side when the bitmap is decoded.
     */
    public ImageRequest setMaxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        return this;
    }

    public ImageRequest setStatusListener(StatusListener listener) {
        this.statusListener = listener;
        return this;
    }

    public ImageRequest setBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
        return this;
    }

    public ImageRequest setScaleType(ImageView.ScaleType type) {
        this.scaleType = type;
        return this;
    }

    public LoaderEngine getEngine() {
        return engine;
    }

    public String getUrl() {
        return url;
    }

    public int getResultType() {
        return resultType;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public ImageCallback getCallback() {
        return callback;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public Map<String, Object> getRequestExtras() {
        return requestExtras;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public boolean searchAllCaches() {
        return searchAllCaches;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public String getBitmapCacheKey() {
        return bitmapCacheKey;
    }

    public void setBitmapCacheKey(String key) {
        this.bitmapCacheKey = key;
    }

    public String getDataCacheKey() {
        return dataCacheKey;
    }

    public void setDataCacheKey(String key) {
        this.dataCacheKey = key;
    }

    /** Requests with the same key wait for one load and share its result. */
    public String getRequestKey() {
        // For example, key "abc" with result type 2 gives "abc#2", so a bitmap load and a bytes
        // load of the same image don't share a result. Before the key is set, the key is "null#2".
        return bitmapCacheKey + "#" + resultType;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public LoadError getError() {
        return error;
    }

    public void setError(LoadError error) {
        this.error = error;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDataSize(int size) {
        this.dataSize = size;
    }
}
