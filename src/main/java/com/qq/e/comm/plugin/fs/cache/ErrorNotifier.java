package com.qq.e.comm.plugin.fs.cache;

import com.qq.e.comm.plugin.download.DownloadError;

import java.util.Set;

/**
 * Hands the download error to every callback of the key, then forgets them, as completion does.
 */
class ErrorNotifier implements Runnable {

    final CacheDownloadListener owner;
    final DownloadError error;

    ErrorNotifier(CacheDownloadListener owner, DownloadError error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        Set<FileCacheManager.FileCallback> callbacks = owner.manager.callbacksByKey.get(owner.cacheKey);
        if (callbacks != null) {
            for (FileCacheManager.FileCallback callback : callbacks) {
                callback.onError(error);
            }
        }
        owner.manager.callbacksByKey.remove(owner.cacheKey);
    }
}
