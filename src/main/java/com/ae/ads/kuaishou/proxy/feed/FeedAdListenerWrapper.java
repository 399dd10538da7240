package com.ae.ads.kuaishou.proxy.feed;

import com.kwad.sdk.api.KsLoadManager;
import com.vivo.mobilead.util.VADLog;

/**
 * Passes the Kuaishou load result of one position on to the media's listener, logging it with the
 * position id the request was reported under. A null listener drops the result.
 */
public class FeedAdListenerWrapper implements KsLoadManager.FeedAdListener {

    private static final String TAG = "FeedAdListenerWrapper";

    private final KsLoadManager.FeedAdListener listener;
    private final String posId;

    public FeedAdListenerWrapper(KsLoadManager.FeedAdListener listener, String posId) {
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
    public void onFeedAdLoad(java.util.List<com.kwad.sdk.api.KsFeedAd> ads) {
        VADLog.d(TAG, "position " + posId + " loaded");
        if (listener != null) {
            listener.onFeedAdLoad(ads);
        }
    }
}
