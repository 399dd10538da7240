/*
 * Turns audio URLs into local file paths. getCachedPath asks FileUtils for a copy already stored,
 * and cacheResource preloads a missing file through CacheDownloadManager. The preload is
 * persistent and named by a hash of the URL, and its result goes back through DownloadCallback.
 */
package com.qq.e.comm.plugin.media;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.downloadcache.CacheInfo;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.File;

class ResourceCache {

    private static final String TAG = "a";

    /**
     * Returns null when no cached file exists, which AudioPlayer treats as a miss.
     */
    static String getCachedPath(String url) {
        File cached = FileUtils.getCachedFile(url);

        if (cached != null) {
            return cached.getAbsolutePath();
        }

        return null;
    }

    static void cacheResource(AdData adData, final String url, final DownloadCallback callback) {

        // An empty URL logs a warning and returns without calling either callback method.
        if (TextUtils.isEmpty(url)) {
            Logger.logWarning(TAG, decrypt_string.decrypt(new int[]{884, 103559, 105445, 85375, 101385, 88645, 101969, 130168, 17, 25, 4, 0, 13, 84, 21, 1, 16, 29, 27, 84, 1, 6, 24}));
            return;
        }

        CacheInfo cacheInfo = new CacheInfo.Builder().setUrl(url)
                .setFileName(FileUtils.hashName(url)).setDir(FileUtils.getHashedFileDir()).setPersistent(true)
                .setCategory(decrypt_string.decrypt(new int[]{41573, 36, 16, 1, 12, 10}))
                .setReportContext(ReportContext.create(adData)).build();
        CacheDownloadManager.getInstance().preload(cacheInfo, new com.qq.e.comm.plugin.download.DownloadCallback() {
            @Override
            public void onFailed(DownloadError error) {
                Logger.logError(TAG, decrypt_string.decrypt(new int[]{25206, 128389, 129767, 76925, 126219, 80711, 126803, 90, 86, 21, 25, 18, 19, 76, 86}) + error.getErrorCode() + decrypt_string.decrypt(new int[]{37731, 79, 67, 14, 16, 4, 89, 67}) + error.getErrorMessage(), error);
                callback.onFailed(url, error.getErrorCode());
            }

            @Override
            public void onCompleted(File file, long fileSize) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{10593, 14, 15, 34, 14, 12, 17, 13, 4, 21, 4, 5}));
                // The path passed on is looked up again through getCachedPath rather than taken
                // from the file given here.
                callback.onReady(getCachedPath(url));
            }
        });
    }

    /**
     * Reports the result of one cacheResource call; onFailed passes the original URL and the
     * download error code.
     */
    interface DownloadCallback {

        void onReady(String path);

        void onFailed(String url, int code);

    }
}
