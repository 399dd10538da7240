/*
 * Receives the lifecycle events of one cache download, logs each one and passes the callback work
 * to small Runnable notifiers through ThreadUtil.execute. Each notifier gets this listener and
 * reads its manager, cacheKey and url to find the callbacks in the manager's callbacksByKey map.
 * Failure, completion and cancel also cancel the manager's timeout timer for the cache key.
 * Completion also reports the elapsed time, the kilobyte figure saved by onTiming and the URL, so
 * onTiming must run before onCompleted for that size to be nonzero.
 */
package com.qq.e.comm.plugin.fs.cache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadEventListener;
import com.qq.ads.comm.plugin.util.EventReporter;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

/**
 * Bridges {@link DownloadEventListener} callbacks to the {@link FileCacheManager}.
 */
class CacheDownloadListener implements DownloadEventListener {

    /**
     * These package-private fields are read by the notifier Runnables in this package to reach
     * callbacksByKey and cancelTimer.
     */
    final FileCacheManager manager;
    /**
     * Key under which startDownload stored the callbacks and the timer; the notifiers look up the
     * same key, so the two must match.
     */
    final String cacheKey;
    final String url;
    final AdData adData;
    /**
     * Holds the total size in KB, not a running count. It stays 0 if onTiming is never called.
     */
    private int downloadedKb;

    CacheDownloadListener(FileCacheManager manager, String cacheKey, String url, AdData adData) {
        this.manager = manager;
        this.cacheKey = cacheKey;
        this.url = url;
        this.adData = adData;
    }

    @Override
    public void onStart() {
        Logger.logMessage(decrypt_string.decrypt(new int[]{
                7510, 16, 5, 0, 63, 50, 51, 57, 18, 57, 33, 56, 58, 57, 55, 50, 51, 36
        }), decrypt_string.decrypt(new int[]{
                35800, 183, 182, 139, 172, 185, 170, 172, 189, 188
        }));
        // The callbacks are not called here; StartNotifier gets this listener and finds them by
        // cacheKey.
        ThreadUtil.execute(new StartNotifier(this));
    }

    @Override
    public void onProgress(long downloaded, long total, int percent) {
        String desc = decrypt_string.decrypt(new int[]{
                43678, 250, 241, 233, 240, 242, 241, 255, 250, 247, 240, 249, 190, 232, 247, 250, 251, 241, 178, 190,
                206, 236, 241, 249, 236, 251, 237, 237, 164, 190
        }) + percent + decrypt_string.decrypt(new int[]{
                30709, 208
        });
        Logger.logMessage(decrypt_string.decrypt(new int[]{
                16258, 196, 209, 212, 235, 230, 231, 237, 198, 237, 245, 236, 238, 237, 227, 230, 231, 240
        }), desc);
        // The progress values are passed unchanged to ProgressNotifier, which also cancels the
        // timeout for this key.
        ThreadUtil.execute(new ProgressNotifier(this, percent, downloaded, total));
    }

    @Override
    public void onTiming(long totalBytes, boolean acceptPartial) {
        // bytes to kilobytes
        downloadedKb = (int) (totalBytes >> 10);
        // Worked example of the shift above: 1,500,000 bytes >> 10 gives 1464 KB, truncated rather
        // than rounded; any size under 1024 bytes gives 0.
        String desc = decrypt_string.decrypt(new int[]{
                29829, 234, 235, 198, 234, 235, 235, 224, 230, 241, 224, 225, 165, 236, 246, 215, 228, 235, 226, 224,
                214, 240, 245, 245, 234, 247, 241, 191, 165
        }) + acceptPartial + decrypt_string.decrypt(new int[]{
                60085, 153, 149, 193, 218, 193, 212, 217, 143, 149
        }) + totalBytes;
        Logger.logMessage(decrypt_string.decrypt(new int[]{
                19008, 6, 19, 22, 41, 36, 37, 47, 4, 47, 55, 46, 44, 47, 33, 36, 37, 50
        }), desc);
    }

    @Override
    public void onFailed(DownloadError error) {
        GDTLogger.w(decrypt_string.decrypt(new int[]{
                33158, 67648, 71959, 118669, 69371, 121015, 68771, 170, 166, 229, 233, 226, 227, 188, 166
        }) + error.getErrorCode() + decrypt_string.decrypt(new int[]{
                33666, 174, 162, 239, 241, 229, 184, 162
        }) + error.getErrorMessage(), null);
        // The error notification is queued before the timer is cancelled; cancelTimer does nothing
        // when no timer is stored for the key.
        ThreadUtil.execute(new ErrorNotifier(this, error));
        manager.cancelTimer(cacheKey);
    }

    @Override
    public void onCompleted(File file, long costMillis) {
        Logger.logMessage(decrypt_string.decrypt(new int[]{
                46738, 212, 193, 196, 251, 246, 247, 253, 214, 253, 229, 252, 254, 253, 243, 246, 247, 224
        }), decrypt_string.decrypt(new int[]{
                24993, 206, 207, 226, 206, 204, 209, 205, 196, 213, 196, 197
        }));
        // CompleteNotifier hands each callback the cached file path and then removes the whole
        // callback set for this key, so later events for the key reach no callback.
        ThreadUtil.execute(new CompleteNotifier(this));
        manager.cancelTimer(cacheKey);
        // Reports duration, size in KB from onTiming, and url. Size is 0 if no size was
        // reported.
        EventReporter.reportWithSource(costMillis, downloadedKb, url, ReportContext.fromAdData(adData));
    }

    @Override
    public void onPause(boolean mobileNetwork) {
        String message = decrypt_string.decrypt(new int[]{
                46400, 47, 46, 16, 33, 53, 51, 37, 36, 96
        }) + mobileNetwork;
        Logger.logMessage(decrypt_string.decrypt(new int[]{
                62114, 228, 241, 244, 203, 198, 199, 205, 230, 205, 213, 204, 206, 205, 195, 198, 199, 208
        }), message);
        // The flag is passed as is to NetworkNotifier.
        ThreadUtil.execute(new NetworkNotifier(this, mobileNetwork));
    }

    @Override
    public void onCancel() {
        Logger.logMessage(decrypt_string.decrypt(new int[]{
                54866, 20, 1, 4, 59, 54, 55, 61, 22, 61, 37, 60, 62, 61, 51, 54, 55, 32
        }), decrypt_string.decrypt(new int[]{
                52764, 115, 114, 95, 125, 114, 127, 121, 112
        }));
        ThreadUtil.execute(new CancelNotifier(this));
        // Cancel ends the timeout in the same way as failure and completion, so the timer's
        // onComplete path cannot run afterwards.
        manager.cancelTimer(cacheKey);
    }
}
