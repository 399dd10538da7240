package com.qq.e.comm.plugin.fs.cache;

import java.util.Set;

/**
 * Tells every callback of the key that the download paused on a network switch (true: from Wi-Fi
 * to a mobile network).
 */
class NetworkNotifier implements Runnable {

    final CacheDownloadListener owner;
    final boolean mobileNetwork;

    NetworkNotifier(CacheDownloadListener owner, boolean mobileNetwork) {
        this.owner = owner;
        this.mobileNetwork = mobileNetwork;
    }

    @Override
    public void run() {
        Set<FileCacheManager.FileCallback> callbacks = owner.manager.callbacksByKey.get(owner.cacheKey);
        if (callbacks != null) {
            for (FileCacheManager.FileCallback callback : callbacks) {
                callback.onNetworkChange(mobileNetwork);
            }
        }
    }
}
