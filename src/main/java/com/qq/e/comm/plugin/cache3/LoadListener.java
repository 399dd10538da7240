package com.qq.e.comm.plugin.cache3;

import com.qq.e.comm.plugin.config.AdItem;

import java.util.List;

/**
 * The caller of a bidding load: it makes and loads the ad objects the chains ask for, and gets the
 * one chosen result with every ad that took part.
 */
public interface LoadListener<T> {
    T getAd(AdItem item);

    void onStatus(T ad, int type);

    void onFailure(T ad, int type, String label);

    void onLoadComplete(T result, AdItem item, List<AdItem> allAds, AdItem fallbackItem);
}
