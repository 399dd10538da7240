/*
 * Runs a reward video through FullScreenAdController and decides when the reward is earned. When a
 * video finishes, the plugin rewards directly. A picture ad instead starts a five-second timer on
 * mainHandler, which rewards only if the ad is still showing when it fires. The rewarded flag,
 * reset by each showAd, lets onRewardVerify fire at most once per show. Closing clears any pending
 * timer.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FullScreenAdController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.dispatch.AdErrorNotifier;

import java.util.List;

/**
 * A reward video ad: the reward is earned when the video plays to its end, or, for an ad without
 * video, when its picture stayed on screen for 5 seconds (AdConfig.getDuration is a style code,
 * not a time).
 */
public class UnifiedVivoRewardVideoAdPlugin extends FullScreenAdController {

    /**
     * The same display time applies to every picture ad.
     */
    private static final int DEFAULT_SECONDS = 5;

    private final UnifiedVivoRewardVideoAdListener listener;
    private boolean rewarded;

    public UnifiedVivoRewardVideoAdPlugin(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(context, adParams, TYPE_REWARD_VIDEO);
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        // Reset before each show so an ad shown again can earn its reward again.
        rewarded = false;
        show(activity, true);
    }

    @Override
    protected void onAdsLoaded(List<AdConfig> ads) {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        AdErrorNotifier.notifyRewardVideoAdFailed(listener, error);
    }

    @Override
    protected void onShowFailed(VivoAdError error) {
        AdErrorNotifier.notifyRewardVideoAdFailed(listener, error);
    }

    @Override
    protected void onPictureShown(AdConfig ad) {
        // The delay is 5 * 1000L = 5000 ms; the long literal keeps the product in long arithmetic.
        int seconds = DEFAULT_SECONDS;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does not reward if the ad is no longer showing when the timer fires.
                if (isShowing()) {
                    reward();
                }
            }
        }, seconds * 1000L);
    }

    @Override
    protected void onVideoFinished(AdConfig ad) {
        reward();
    }

    private void reward() {
        // Both the video end and the timer lead here; the flag lets only the first one notify the
        // listener.
        if (!rewarded) {
            rewarded = true;
            if (listener != null) {
                listener.onRewardVerify();
            }
        }
    }

    @Override
    protected void onAdShown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    protected void onAdClicked() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    protected void onAdClosed() {
        // Drops a pending picture timer so no reward arrives after close. Passing null removes
        // every callback and message queued on mainHandler, not only this one.
        mainHandler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
