package com.qq.e.comm.plugin.splash.store;

import com.qq.e.comm.plugin.result.AdResult;

/**
 * Hands a load's outcome to its listener once: pending until the first ad or error is delivered,
 * later deliveries are dropped.
 */
public class AdStore<T> {
    public volatile AdListener<T> listener;
    private volatile boolean pending = true;

    public boolean isPending() {
        return pending;
    }

    public void deliverAd(T ad) {
        AdListener<T> l = listener;
        if (l != null && pending) {
            pending = false;
            l.onAdLoaded(ad);
        }
    }

    public void deliverError(AdResult result) {
        AdListener<T> l = listener;
        if (l != null && pending) {
            pending = false;
            l.onError(result);
        }
    }
}
