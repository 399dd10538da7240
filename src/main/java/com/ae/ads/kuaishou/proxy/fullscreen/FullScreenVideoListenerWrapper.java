package com.ae.ads.kuaishou.proxy.fullscreen;

import com.kwad.sdk.api.KsLoadManager;
import com.vivo.mobilead.util.VADLog;

/**
 * Passes the Kuaishou load result of one position on to the media's listener, logging it with the
 * position id the request was reported under. A null listener drops the result.
 */
public class FullScreenVideoListenerWrapper implements KsLoadManager.FullScreenVideoAdListener {

    private static final String TAG = "FullScreenVideoListenerWrapper";

    private final KsLoadManager.FullScreenVideoAdListener listener;
    private final String posId;

    public FullScreenVideoListenerWrapper(KsLoadManager.FullScreenVideoAdListener listener, String posId) {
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
    public void onFullScreenVideoAdLoad(java.util.List<com.kwad.sdk.api.KsFullScreenVideoAd> ads) {
        VADLog.d(TAG, "position " + posId + " loaded");
        if (listener != null) {
            listener.onFullScreenVideoAdLoad(ads);
        }
    }
}
