/*
 * Unlike the cancel and error notifiers, it leaves the key's callbacks registered, since they
 * still wait for the download's later events.
 */
package com.qq.e.comm.plugin.fs.cache;

import java.util.Set;

/**
 * Tells every callback of the key that its download started.
 */
class StartNotifier implements Runnable {

    final CacheDownloadListener owner;

    StartNotifier(CacheDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // No set for the key means no callback is waiting.
        Set<FileCacheManager.FileCallback> callbacks = owner.manager.callbacksByKey.get(owner.cacheKey);
        if (callbacks != null) {
            for (FileCacheManager.FileCallback callback : callbacks) {
                callback.onStart();
            }
        }
    }
}
