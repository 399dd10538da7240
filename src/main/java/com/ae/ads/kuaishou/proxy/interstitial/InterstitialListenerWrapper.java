package com.ae.ads.kuaishou.proxy.interstitial;

import com.kwad.sdk.api.KsLoadManager;
import com.vivo.mobilead.util.VADLog;

/**
 * Passes the Kuaishou load result of one position on to the media's listener, logging it with the
 * position id the request was reported under. A null listener drops the result.
 */
public class InterstitialListenerWrapper implements KsLoadManager.InterstitialAdListener {

    private static final String TAG = "InterstitialListenerWrapper";

    private final KsLoadManager.InterstitialAdListener listener;
    private final String posId;

    public InterstitialListenerWrapper(KsLoadManager.InterstitialAdListener listener, String posId) {
        this.listener = listener;
        this.posId = posId;
    }

    @Override
    public void onError(int code, String msg) {
        VADLog.d(TAG, "position " + posId + " failed: " + code + " " + msg);
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    @Override
    public void onInterstitialAdLoad(java.util.List<com.kwad.sdk.api.KsInterstitialAd> ads) {
        VADLog.d(TAG, "position " + posId + " loaded");
        if (listener != null) {
            listener.onInterstitialAdLoad(ads);
        }
    }
}
