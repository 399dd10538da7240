package com.ae.ads.kuaishou.proxy.splash;

import com.kwad.sdk.api.KsLoadManager;
import com.vivo.mobilead.util.VADLog;

/**
 * Passes the Kuaishou load result of one position on to the media's listener, logging it with the
 * position id the request was reported under. A null listener drops the result.
 */
public class SplashListenerWrapper implements KsLoadManager.SplashScreenAdListener {

    private static final String TAG = "SplashListenerWrapper";

    private final KsLoadManager.SplashScreenAdListener listener;
    private final String posId;

    public SplashListenerWrapper(KsLoadManager.SplashScreenAdListener listener, String posId) {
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
    public void onSplashScreenAdLoad(com.kwad.sdk.api.KsSplashScreenAd ads) {
        VADLog.d(TAG, "position " + posId + " loaded");
        if (listener != null) {
            listener.onSplashScreenAdLoad(ads);
        }
    }
}
