/*
 * Runs after a download completes. For each callback registered under the listener's cache key, it
 * looks up the cached file for the URL and reports its absolute path, or a fixed fallback string
 * when no file is found.
 */
package com.qq.e.comm.plugin.fs.cache;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils;

import java.io.File;
import java.util.Set;

class CompleteNotifier implements Runnable {

    final CacheDownloadListener owner;

    CompleteNotifier(CacheDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Set<FileCacheManager.FileCallback> callbacks = owner.manager.callbacksByKey.get(owner.cacheKey);
        if (callbacks != null && callbacks.size() > 0) {
            for (FileCacheManager.FileCallback callback : callbacks) {
                File file = FileUtils.getCachedFile(owner.url);
                String path = file == null ? decrypt_string.decrypt(new int[]{54549}) : file.getAbsolutePath();
                callback.onFileReady(path);
            }
        }
        // The set is removed even when it was missing or empty, so the next startDownload for this
        // key starts a new set.
        owner.manager.callbacksByKey.remove(owner.cacheKey);
    }
}
