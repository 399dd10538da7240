/*
 * Base class for loaders that fetch video bytes through a shared request executor and report
 * download progress. Each loader gets a unique id and a one-way state: it starts initial and then
 * becomes either prepared or completed, never both. Subclasses call fetchResponse with a
 * UrlRotator entry, a byte window and a method name to build and send one request, and call
 * updateProgress to push percentages to the listener on the UI thread. Cache paths come from
 * PreloadManager when no playlist request is set and from ProxyServer when one is; getSourceType
 * drives progress reporting.
 */
package com.bykv.vk.openvk.component.video.proxy;

import com.bykv.vk.openvk.component.video.cache.proxy.callback.DownloadProgressListener;
import com.bykv.vk.openvk.component.video.cache.proxy.error.CanceledException;
import com.bykv.vk.openvk.component.video.cache.file.DirectFileCache;
import com.bykv.vk.openvk.component.video.cache.file.FileCache;
import com.bykv.vk.openvk.component.video.request.response.BaseResponse;
import com.bykv.vk.openvk.component.video.cache.proxy.net.ExecutorRegistry;
import com.bykv.vk.openvk.component.video.request.response.RequestExecutor;
import com.bykv.vk.openvk.component.video.request.response.VideoSource;
import com.bykv.vk.openvk.component.video.cache.CacheEntryStore;
import com.bykv.vk.openvk.component.video.cache.VideoCacheUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

abstract class BaseVideoLoader implements VideoLoader {
    /**
     * Shared by all loaders, so each instance gets a distinct loaderId in creation order, starting
     * at 1.
     */
    private static final AtomicLong idCounter = new AtomicLong();
    public final long loaderId = idCounter.incrementAndGet();
    protected final CacheEntryStore executor;
    // 0 = initial, 1 = prepared, 2 = completed
    private final AtomicInteger state = new AtomicInteger(0);
    protected final AtomicLong downloadedBytes = new AtomicLong();
    protected final AtomicLong downloadTime = new AtomicLong();
    /**
     * Read and cleared by fetchResponse just before it sends a request, so one cancellation
     * suppresses exactly one pending request.
     */
    protected volatile boolean cancelled = false;
    protected volatile FileCache sourceType;
    protected volatile String playbackKey;
    protected volatile String dataUrl;
    protected volatile ProxyPlaylist request;
    /**
     * Last percentage handed to the listener, guarded by synchronized(this) in updateProgress;
     * starting at -1 lets a first report of 0 percent through.
     */
    private int lastPercent = -1;

    protected DownloadProgressListener listener;
    protected volatile UrlRotator source;
    protected volatile List<ProxyPlaylist.KeyValue> headers;

    public BaseVideoLoader(FileCache sourceType, CacheEntryStore executor) {
        this.sourceType = sourceType;
        this.executor = executor;
    }

    @Override
    public void markPrepared() {
        // Only moves from initial, so once the loader is completed this has no effect;
        // markCompleted likewise does nothing once prepared.
        state.compareAndSet(0, 1);
    }

    @Override
    public boolean isPrepared() {
        return state.get() == 1;
    }

    protected void markCompleted() {
        state.compareAndSet(0, 2);
    }

    @Override
    public boolean isCompleted() {
        return state.get() == 2;
    }

    protected void checkNotPrepared() throws CanceledException {
        // Lets a running loop stop with CanceledException as soon as the loader is marked
        // prepared.
        if (isPrepared()) throw new CanceledException();
    }

    /**
     * Builds one VideoSource and sends it; returns the executor's response, or null when the
     * loader was cancelled, and the executor itself may also return null.
     */
    protected BaseResponse fetchResponse(UrlRotator.UrlEntry urlEntry, int index, int length, String method) throws IOException {
        RequestExecutor requestExecutor = ExecutorRegistry.getInstance().getExecutor();
        VideoSource videoSource = new VideoSource();
        Map<String, String> map = new HashMap<>();
        videoSource.url = urlEntry.url;
        videoSource.type = 0;
        if (decrypt_string.decrypt(new int[]{12355, 11, 6, 2, 7}).equalsIgnoreCase(method)) {
            videoSource.type = 4;
        }

        List<ProxyPlaylist.KeyValue> list = headers;
        // A configured header with this name is always dropped, even when buildRangeHeader yields
        // nothing to put in its place.
        String overrideHeaderName = decrypt_string.decrypt(new int[]{62959, 189, 142, 129, 136, 138});

        // Copy the configured headers, leaving out the ones managed here
        if (list != null && !list.isEmpty()) {
            for (ProxyPlaylist.KeyValue value : list) {
                if (!overrideHeaderName.equalsIgnoreCase(value.key)
                        && !decrypt_string.decrypt(new int[]{6442, 105, 69, 68, 68, 79, 73, 94, 67, 69, 68})
                                .equalsIgnoreCase(value.key)
                        && !decrypt_string.decrypt(new int[]{21891, 211, 241, 236, 251, 250, 174, 192, 236, 237, 237,
                                230, 224, 247, 234, 236, 237}).equalsIgnoreCase(value.key)
                        && !decrypt_string.decrypt(new int[]{44583, 111, 72, 84, 83}).equalsIgnoreCase(value.key)) {
                    map.put(value.key, value.value);
                }
            }
        }
        // The value for the managed header comes from the requested window (index, length) and
        // replaces any configured header of the same name.
        String overrideValue = VideoCacheUtils.buildRangeHeader(index, length);

        // A null value from buildRangeHeader means the request carries no such header at all.
        if (overrideValue != null) {
            map.put(overrideHeaderName, overrideValue);
        }
        if (VideoConfig.debugMode) {
            map.put(decrypt_string.decrypt(new int[]{58230, 53, 23, 21, 30, 19, 91, 53, 25, 24, 2, 4, 25, 26}),
                    decrypt_string.decrypt(new int[]{3282, 188, 189, 255, 177, 179, 177, 186, 183}));
        }

        PreloadManager preloadManager = PreloadManager.getInstance();
        ProxyServer proxyServer = ProxyServer.getInstance();
        // With no playlist request, paths come from PreloadManager's primary and secondary caches;
        // with one, the primary slot takes ProxyServer's backup config and the secondary slot its
        // main config.
        boolean isBackup = request == null;
        CachePathResolver primaryResolver = isBackup ? preloadManager.getPrimaryCache() : proxyServer.getBackupConfig();
        CachePathResolver secondaryResolver = isBackup ? preloadManager.getSecondaryCache() : proxyServer.getMainConfig();

        // Each resolver is used on its own: a missing one leaves only its path unset. Both receive
        // the entry's position, which runs 0, 1, 2… across rotation rounds.
        if (primaryResolver != null || secondaryResolver != null) {
            if (primaryResolver != null)
                videoSource.primaryPath = primaryResolver.resolve(urlEntry.position);

            if (secondaryResolver != null)
                videoSource.secondaryPath = secondaryResolver.resolve(urlEntry.position);
        }
        videoSource.headerMap = map;

        // The check comes after the request is fully built but before it is sent; clearing the
        // flag lets the next call go through.
        if (cancelled) {
            cancelled = false;
            return null;
        }
        return requestExecutor.execute(videoSource);
    }

    protected int getSourceType() {
        // A playlist request's configured version takes precedence; otherwise a DirectFileCache
        // gives 1 and any other cache gives 0.
        return request != null ? request.config.version :
                (sourceType instanceof DirectFileCache ? 1 : 0);
    }

    protected boolean isStreaming() {
        return getSourceType() == 1;
    }

    protected void updateProgress(final int totalSize, int downloadedSize) {
        if (totalSize <= 0 || downloadedSize < 0) return;
        int maxConn = VideoConfig.maxConnections;
        int sourceType = getSourceType();

        // Progress is reported only when maxConnections is 1, or when it is 2 and the source type
        // is 1. Example: total 400, downloaded 150 gives 150/400*100 = 37.5, truncated to 37.
        if (maxConn == 1 || (maxConn == 2 && sourceType == 1)) {
            int percent = (int) (((float) downloadedSize / (float) totalSize) * 100.0f);
            // Clamps the case where more bytes arrive than the reported total.
            if (percent > 100) percent = 100;

            // Only report when the percentage grows
            synchronized (this) {
                if (percent <= lastPercent) return;
                lastPercent = percent;
            }
            // The runnable reads lastPercent and listener when it runs on the UI thread, so if a
            // higher percentage was recorded in between, that newer value is what gets delivered.
            VideoCacheUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onProgress(source, lastPercent);
                }
            });
        }
    }

    /**
     * No-op hook; overriding is optional.
     */
    protected void onError(final Boolean success, final String url, final Throwable exception) {
    }
}
