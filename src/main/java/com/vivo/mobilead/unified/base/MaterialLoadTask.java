/*
 * Gives each URL one latch slot, starts every load at once through MediaLoader, then blocks the
 * calling thread until all callbacks arrive or the timeout ends. Each callback, success or error,
 * counts down once; the first error becomes the result, and a timeout counts as failure only when
 * no error came first. The outcome goes to the listener through HandlerUtils.post and is also
 * returned, 0 for success and 1 for failure.
 */
package com.vivo.mobilead.unified.base;

import android.graphics.Bitmap;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.media.loader.MediaLoader;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.HandlerUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Brings an ad's material (pictures, icon) into the media cache through MediaLoader before the ad
 * is shown, waiting on a background thread. The listener hears, on the main thread, success once
 * every URL loaded, or the first failure; when the time is up first, a timeout failure (402130).
 */
public class MaterialLoadTask implements Callable<Integer> {

    public interface Listener {
        void onMaterialSuccess(AdConfig config);

        void onMaterialFailed(AdError adError);
    }

    private static final int ERROR_TIMEOUT = 402130;

    /**
     * Milliseconds call waits; 0, the default, means no wait, so unless every load already
     * finished during the loop a timeout is reported.
     */
    private long timeout;
    private AdConfig adItem;
    private List<String> urls = new ArrayList<>();
    private boolean logConfigAbsent;
    private Listener listener;

    public static MaterialLoadTask create() {
        return new MaterialLoadTask();
    }

    public MaterialLoadTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public MaterialLoadTask setAdItem(AdConfig adItem) {
        this.adItem = adItem;
        return this;
    }

    public MaterialLoadTask setUrls(List<String> urls) {
        this.urls = urls;
        return this;
    }

    public MaterialLoadTask setLogConfigAbsent(boolean logConfigAbsent) {
        this.logConfigAbsent = logConfigAbsent;
        return this;
    }

    public MaterialLoadTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Integer call() throws InterruptedException {
        // An empty URL list gives a zero count, so await returns at once and the task reports
        // success.
        final CountDownLatch latch = new CountDownLatch(urls.size());
        // A one-slot array lets the callbacks, which may run on other threads, record a failure;
        // access is synchronized on it so only the first one is kept.
        final AdError[] failure = new AdError[1];
        for (final String url : urls) {
            MediaLoader.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String loaded, Bitmap bitmap) {
                    latch.countDown();
                }

                @Override
                public void onFileLoaded(String loaded, byte[] bytes, File file) {
                    latch.countDown();
                }

                @Override
                public void onError(VivoAdError error) {
                    synchronized (failure) {
                        if (failure[0] == null) {
                            failure[0] = new AdError(error.getErrorCode(), error.getErrorMsg(), null, url, null);
                        }
                    }
                    // An error still counts down, so a failed URL does not hold the wait until the
                    // timeout.
                    latch.countDown();
                }
            });
        }
        // Example: three URLs, one still loading when time is up: await returns false; with no
        // earlier error the result becomes 402130, but an earlier error from another URL is kept
        // instead.
        if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
            synchronized (failure) {
                if (failure[0] == null) {
                    failure[0] = new AdError(ERROR_TIMEOUT, "material load timed out", null, null, null);
                }
            }
        }
        final AdError result = failure[0];
        VADLog.d("MaterialLoadTask", urls.size() + " material(s), failure " + result + ", log config absent " + logConfigAbsent);
        // The listener is read once into a local, so the posted runnable uses the one set at this
        // point.
        final Listener l = listener;
        if (l != null) {
            HandlerUtils.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (result == null) {
                        l.onMaterialSuccess(adItem);
                    } else {
                        l.onMaterialFailed(result);
                    }
                }
            });
        }
        return result == null ? 0 : 1;
    }
}
