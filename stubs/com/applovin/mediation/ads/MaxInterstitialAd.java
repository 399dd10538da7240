package com.applovin.mediation.ads;

/** Stand-in for AppLovin MAX (an ad service, not rebuilt): an interstitial that is ready once loaded. */
public class MaxInterstitialAd {
    private boolean ready;

    public MaxInterstitialAd(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }
}
