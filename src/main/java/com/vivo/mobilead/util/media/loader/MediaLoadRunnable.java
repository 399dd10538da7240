/*
 * Serves one load request on an executor thread: a cache hit is posted straight to the callback,
 * otherwise the request joins the in-flight task for the same url or starts a new one.
 * MediaLoader.loadingTasks maps each url to its running task so concurrent requests share one
 * download. A new task is awaited for up to ten seconds, its outcome is fanned out through the
 * task's callbacks, and its url entry is removed here and again on the loader's handler thread.
 */
package com.vivo.mobilead.util.media.loader;

import android.graphics.Bitmap;
import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.HandlerHolder;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class MediaLoadRunnable extends SafeRunnable {
    final String url;
    final MediaLoader loader;
    final ImageLoadCallback callback;
    private static final Object LOCK = new Object();

    /**
     * Removes the entry only while it still holds this task, so a newer task for the same url
     * stays.
     */
    private void finishLoading(MediaLoadTask task) {
        synchronized (LOCK) {
            if (MediaLoader.loadingTasks.get(url) == task) {
                MediaLoader.loadingTasks.remove(url);
            }
        }
    }

    MediaLoadRunnable(MediaLoader loader, String url, ImageLoadCallback callback) {
        this.loader = loader;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        File writeFile = null;
        Bitmap bitmap = null;
        byte[] bytes = null;
        // The url suffix selects file mode (bytes, plus a File from API 28) over bitmap decoding;
        // the same test picks the delivery method after loading.
        if (!url.endsWith(decrypt_string.decrypt(new int[]{16153, 55, 126, 112, 127}))) {
            bitmap = ImageCache.getInstance().decodeBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                writeFile = ImageCache.getInstance().getFile(url);
            }
            bytes = ImageCache.getInstance().readBytes(url);
        }
        if (null == bitmap && null == bytes && null == writeFile){
            MediaLoadTask task;
            synchronized (LOCK) {
                task = MediaLoader.loadingTasks.get(url);
                if (task != null && callback != null) {
                    // Runs synchronously while LOCK is held; the lock is reentrant, so its own
                    // synchronized block does not block.
                    new AttachCallback().run();
                }
            }
            // A null callback never joins a running task: it starts a new one that replaces the
            // url's map entry.
            if (task == null || callback == null) {
                MediaLoadTask.Builder builder = new MediaLoadTask.Builder(url).setCallback(callback);
                task = builder.build();
                MediaLoader.loadingTasks.put(url, task);
                Future<LoadResult> future = TaskExecutor.submit(task);
                try {
                    // Blocks this thread for up to 10000 ms; a timeout, interruption, task failure
                    // or null result goes to the catch and reports error 402110 to the task's
                    // callbacks.
                    LoadResult result = future.get(10000, TimeUnit.MILLISECONDS);
                    finishLoading(task);
                    if (result.error == null) {
                        if (!url.endsWith(decrypt_string.decrypt(new int[]{16153, 55, 126, 112, 127}))) {
                            task.onBitmapLoaded(result.bitmap);
                        } else {
                            task.onFileLoaded(result.bytes, result.file);
                        }
                    } else {
                        task.onError(result.error);
                    }
                } catch (Exception e) {
                    finishLoading(task);
                    if (task != null) {
                        String errorMsg = decrypt_string.decrypt(new int[]{61299, 102995, 100387, 114131, 90126, 90870, 100997});
                        task.onError(new VivoAdError(errorMsg, 402110));
                    }
                } finally {
                    // Runs whatever the outcome and removes the url entry on the loader's handler
                    // thread, whichever task it holds by then.
                    loader.handler.post(new FinishNotifier());
                }
            }
        } else {
            // At least one value is non-null here; in file mode below API 28 only the bytes can
            // be.
            HandlerHolder.getInstance().post(new DeliverResult(bytes, writeFile, bitmap));
        }
    }

    class AttachCallback implements Runnable {
        @Override
        public void run() {
            synchronized (LOCK) {
                MediaLoadTask task = MediaLoader.loadingTasks.get(url);
                if (null != task && null != callback) {
                    task.addCallback(callback);
                }
            }
        }
    }

    class DeliverResult extends SafeRunnable {
        File file;
        Bitmap mMemoryCacheBitmap;
        byte[] mData;

        public DeliverResult(byte[] data, File file, Bitmap memoryCache) {
            this.file = file;
            this.mData = data;
            this.mMemoryCacheBitmap = memoryCache;
        }

        @Override
        public void safelyRun() {
            // A cached bitmap takes precedence; otherwise bytes and file go to onFileLoaded, where
            // either may be null.
            if (null != callback) {
                if (mMemoryCacheBitmap != null) { // 本地缓存
                    callback.onBitmapLoaded(url, mMemoryCacheBitmap);
                } else {
                    callback.onFileLoaded(url, mData, file);
                }
            }
        }
    }

    class FinishNotifier implements Runnable {

        @Override
        public void run() {
            // 通知处理完毕
            MediaLoader.loadingTasks.remove(url);
        }
    }
}
