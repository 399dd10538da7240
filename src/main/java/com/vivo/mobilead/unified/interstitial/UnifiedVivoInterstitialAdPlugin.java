/*
 * Connects a full-screen interstitial to the media's listener. FullScreenAdController loads and
 * shows the ad and calls the on* hooks here, and each hook forwards to the matching listener
 * method. Picture and video differ only in the flag passed to show.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FullScreenAdController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.dispatch.AdErrorNotifier;

import java.util.List;

/**
 * An interstitial ad, picture (loadAd, showAd) or video (loadVideoAd, showVideoAd), shown full
 * screen over the media's activity.
 */
public class UnifiedVivoInterstitialAdPlugin extends FullScreenAdController {

    /**
     * Kept for showAd(), which takes no activity; showVideoAd uses the activity it is given
     * instead.
     */
    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAdPlugin(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams, TYPE_INTERSTITIAL);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadVideoAd() {
        // A video load is the same request as a picture load; the video choice only enters at show
        // time through the flag.
        loadAd();
    }

    /** Shows the loaded picture ad over the activity given at construction. */
    public void showAd() {
        show(activity, false);
    }

    public void showVideoAd(Activity activity) {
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
        AdErrorNotifier.notifyInterstitialAdFailed(listener, error);
    }

    /**
     * Load and show failures both reach the media through onAdFailed, so the listener can't tell
     * them apart by callback.
     */
    @Override
    protected void onShowFailed(VivoAdError error) {
        AdErrorNotifier.notifyInterstitialAdFailed(listener, error);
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
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
