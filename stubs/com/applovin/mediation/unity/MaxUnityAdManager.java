package com.applovin.mediation.unity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin MAX Unity plugin's ad manager (an ad service, not rebuilt). The app
 * reaches its private maps and destroy method by hidden names, so they carry the names that
 * com.common.decrypt_string gives for them: the interstitial map, the rewarded map and the
 * destroy method.
 */
public class MaxUnityAdManager {
    private final Map<String, MaxInterstitialAd> sd8425d9172bc3cc0 = new HashMap<>();
    private final Map<String, MaxRewardedAd> s5c30b90f3824e865 = new HashMap<>();

    /** What the game's scripts call to load an interstitial: it is ready at once. */
    public void loadInterstitial(String adUnitId) {
        sd8425d9172bc3cc0.put(adUnitId, new MaxInterstitialAd(true));
    }

    private void s722a1fbb0f34d3b3(String adUnitId, MaxAdFormat adFormat) {
        if (adFormat == MaxAdFormat.INTERSTITIAL) {
            MaxInterstitialAd ad = sd8425d9172bc3cc0.get(adUnitId);
            if (ad != null) {
                ad.destroy();
            }
        } else {
            MaxRewardedAd ad = s5c30b90f3824e865.get(adUnitId);
            if (ad != null) {
                ad.destroy();
            }
        }
    }
}
