package com.applovin.mediation.ads;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AppLovin MAX (an ad service, not rebuilt): rewarded ads, one instance per unit id. */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private boolean ready;

    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd();
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return getInstance(adUnitId);
    }

    /**
     * Always false in this stub, since nothing here sets ready; the SDK reports true once an ad
     * has loaded.
     */
    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        synchronized (MaxRewardedAd.class) {
            INSTANCES.values().remove(this);
        }
    }
}
