/*
 * Downloads a media url into ImageCache when missing, reads it back as a bitmap or as bytes and a
 * file, and fans the outcome out to every attached callback. MediaLoadRunnable submits call() to
 * the executor and, with its LoadResult, calls onBitmapLoaded, onFileLoaded or onError; each posts
 * one runnable per callback to the HandlerHolder handler and then empties the list.
 */
package com.vivo.mobilead.util.media.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.http.CacheRequest;
import com.vivo.mobilead.http.HttpRequestTask;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.HandlerHolder;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class MediaLoadTask implements Callable<LoadResult>{

    Builder request;
    /**
     * A Vector, whose methods are synchronized, since callbacks can be added from other threads
     * while the task runs; it starts with the builder's callback.
     */
    List<ImageLoadCallback> callbacks;

    protected MediaLoadTask(Builder request) {
        this.request = request;
        callbacks = new Vector<>();
        if (request.callback != null) {
            callbacks.add(request.callback);
        }
    }

    /**
     * Sets an error only when a download fails, skipping the cache read; a url already in the
     * cache needs no request. After a download the data is always read back from the cache, so a
     * failed read gives a result with neither error nor data.
     */
    @Override
    public LoadResult call() {
        // 三种情况获取数据：1.成功 2.失败 3.缓存中，直接取出。
        String errorMsg = decrypt_string.decrypt(new int[]{13860, 96303, 112985, 92251, 90734, 84740, 86388, 93973, 113409, 117032, 114131, 89828, 86465, 84341, 84216, 86027, 90626, 111691, 94041, 117032, 86027, 90626, 91987, 86317, 86947, 96466, 93564, 91788, 86375, 106612});
        String url = request.url;
        // An empty url is never file mode.
        boolean isFileMode = !TextUtils.isEmpty(url) && url.endsWith(decrypt_string.decrypt(new int[]{43734, 248, 177, 191, 176}));
        boolean existsInDiskCache = ImageCache.getInstance().containsPrimary(url);
        LoadResult loadResult = new LoadResult();

        // 本地缓存没有，需要重新获取
        if (!existsInDiskCache) {
            CacheRequest cacheRequest = new CacheRequest(url, null);
            HttpRequestTask mediaRequestTask = new HttpRequestTask(cacheRequest);
            try {
                // 获取成功或失败
                Object result = mediaRequestTask.requestWithRetry(1);
                // Only a CacheRequest.Result marked invalid counts as failure; any other return
                // value goes on to the cache read. This and a RequestException both give error
                // 40214.
                if (result instanceof CacheRequest.Result && !((CacheRequest.Result) result).valid) {
                    loadResult.error = new VivoAdError(errorMsg, 40214);
                    return loadResult;
                }
            } catch (RequestException e) {
                String errorInfo = decrypt_string.decrypt(new int[]{11119, 13, 6, 27, 2, 14, 31, 79, 29, 10, 30, 26, 10, 28, 27, 79, 10, 29, 29, 0, 29}) + e.getMessage();
                VADLog.e(decrypt_string.decrypt(new int[]{53115, 50, 22, 26, 28, 30, 41, 30, 10, 14, 30, 8, 15, 56, 26, 23, 23, 26, 25, 23, 30}), errorInfo);
                loadResult.error = new VivoAdError(errorMsg, 40214);
                return loadResult;
            }
        }


        if (!isFileMode) {// 交付位图
            Bitmap bitmap = ImageCache.getInstance().decodeBitmap(url);
            loadResult.bitmap = bitmap;
        } else {
            // Below API 28 the file stays null and only the bytes are returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                File file = ImageCache.getInstance().getFile(url);
                loadResult.file = file;
            }
            byte[] data = ImageCache.getInstance().readBytes(url);
            loadResult.bytes = data;
        }
        return loadResult;
    }


    /**
     * A callback added after a delivery has emptied the list is never called.
     */
    public void addCallback(ImageLoadCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Each callback runs on the HandlerHolder handler rather than this thread; if posting throws,
     * the error is logged and the list is not cleared.
     */
    public void onBitmapLoaded(final Bitmap bitmap) {
        try {
            for (ImageLoadCallback callback : callbacks) {
                if (callback != null) {
                    dispatch(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmapLoaded(request.url, bitmap);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            VADLog.e(decrypt_string.decrypt(new int[]{49827, 234, 206, 194, 196, 198, 241, 198, 210, 214, 198, 208, 215, 224, 194, 207, 207, 194, 193, 207, 198}), errorMsg);
        }
    }

    /**
     * Same fan-out as onBitmapLoaded, passing the url with bytes and file, either of which may be
     * null.
     */
    public void onFileLoaded(final byte[] bytes, final File file) {
        try {
            for (ImageLoadCallback callback : callbacks) {
                if (callback != null) {
                    dispatch(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onFileLoaded(request.url, bytes, file);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            VADLog.e(decrypt_string.decrypt(new int[]{1771, 162, 134, 138, 140, 142, 185, 142, 154, 158, 142, 152, 159, 168, 138, 135, 135, 138, 137, 135, 142}), errorMsg);
        }

    }

    /**
     * Same fan-out without the try/catch, so an exception while posting reaches the caller.
     */
    public void onError(final VivoAdError error) {
        for (ImageLoadCallback callback : callbacks) {
            if (callback != null) {
                dispatch(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(error);
                    }
                });
            }
        }
        callbacks.clear();
    }

    private void dispatch(SafeRunnable run) {
        HandlerHolder.getInstance().post(run);
    }


    /**
     * Collects the url and an optional first callback; build passes the builder itself to the
     * task, which reads its fields from it.
     */
    public static class Builder {

        private String url;
        private ImageLoadCallback callback;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(ImageLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public MediaLoadTask build() {
            return new MediaLoadTask(this);
        }

    }
}
