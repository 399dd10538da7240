/*
 * Delivers one progress update to each callback registered under the listener's cache key, then
 * cancels that key's timeout. Once any progress arrives, the timeout in FileCacheManager no longer
 * fires for this download.
 */
package com.qq.e.comm.plugin.fs.cache;

import java.util.Set;

class ProgressNotifier implements Runnable {

    final CacheDownloadListener owner;
    final int progress;
    final long downloaded;
    final long total;

    ProgressNotifier(CacheDownloadListener owner, int progress, long downloaded, long total) {
        this.owner = owner;
        this.progress = progress;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        Set<FileCacheManager.FileCallback> callbacks = owner.manager.callbacksByKey.get(owner.cacheKey);
        if (callbacks != null && callbacks.size() > 0) {
            for (FileCacheManager.FileCallback callback : callbacks) {
                callback.onProgress(progress, downloaded, total);
            }
        }
        // The timer is cancelled even when no callbacks are registered.
        owner.manager.cancelTimer(owner.cacheKey);
    }
}
