package com.qq.e.comm.plugin.ad.queue;

import com.qq.e.comm.plugin.bidding.load.chain.AbstractChain;
import com.qq.e.comm.plugin.config.AdItem;

/**
 * What a bidding chain asks of the loader that owns it: the ad object for a configured item, its
 * load (with the item's type), the send of a waterfall winner (with the response's label), and the
 * chain's one result.
 */
public interface AdLoader<T> {
    T getAd(AdItem item);

    void onStatus(T ad, int type);

    void onFailure(T ad, int type, String label);

    void onSecondaryResult(boolean success);

    void onChainResult(AbstractChain<T> source, T result, AdItem item);
}
