package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.addata.AdData;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads that set up their settings, by position: the latest ad of each position, held weakly.
 */
public class AdRegistry {
    private static final AdRegistry INSTANCE = new AdRegistry();

    private final Map<String, WeakReference<AdData>> ads = new ConcurrentHashMap<String, WeakReference<AdData>>();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public void register(AdData adData) {
        if (adData != null && adData.getPosId() != null) {
            ads.put(adData.getPosId(), new WeakReference<AdData>(adData));
        }
    }
}
