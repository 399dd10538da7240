package com.qq.e.comm.plugin.chainloader;

import com.qq.e.comm.plugin.config.AdItem;

import java.util.List;

/**
 * The caller of a bidding load (mediationloader.BaseAdLoader, whose names these are): it makes the ad
 * objects the chains ask for (bid), is handed the chains' two calls on an ad (with an int, and with
 * an int and a text), and gets the one chosen result with every ad that took part.
 */
public interface LoadListener<T> {
    T bid(AdItem item);

    void onLoss(T ad, int value);

    void onLossWithReason(T ad, int value, String reason);

    void onBidResult(T winner, AdItem item, List<AdItem> allItems, AdItem runnerUp);
}
