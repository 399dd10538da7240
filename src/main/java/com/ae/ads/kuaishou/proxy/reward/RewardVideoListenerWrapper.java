package com.ae.ads.kuaishou.proxy.reward;

import com.kwad.sdk.api.KsLoadManager;
import com.vivo.mobilead.util.VADLog;

/**
 * Passes the Kuaishou load result of one position on to the media's listener, logging it with the
 * position id the request was reported under. A null listener drops the result.
 */
public class RewardVideoListenerWrapper implements KsLoadManager.RewardVideoAdListener {

    private static final String TAG = "RewardVideoListenerWrapper";

    private final KsLoadManager.RewardVideoAdListener listener;
    private final String posId;

    public RewardVideoListenerWrapper(KsLoadManager.RewardVideoAdListener listener, String posId) {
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
    public void onRewardVideoAdLoad(java.util.List<com.kwad.sdk.api.KsRewardVideoAd> ads) {
        VADLog.d(TAG, "position " + posId + " loaded");
        if (listener != null) {
            listener.onRewardVideoAdLoad(ads);
        }
    }
}
