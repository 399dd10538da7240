package com.qq.e.comm.plugin.bidding.report;

import com.qq.e.comm.plugin.config.AdExtra;
import com.qq.e.comm.plugin.config.AdItem;

import java.util.Map;

/**
 * Hears the answer of a server bidding upload: the parsed response (null on failure) and the items
 * it was sent for, by index.
 */
public interface ResponseListener {
    void onComplete(AdExtra response, Map<Integer, AdItem> items);
}
