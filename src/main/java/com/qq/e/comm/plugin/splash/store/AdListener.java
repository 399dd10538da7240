package com.qq.e.comm.plugin.splash.store;

import com.qq.e.comm.plugin.result.AdResult;

/** Waits for the one outcome of a splash load: the chosen ad or the error. */
public interface AdListener<T> {
    void onAdLoaded(T ad);

    void onError(AdResult result);
}
