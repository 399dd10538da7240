package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * An interstitial ad, picture (loadAd/showAd) or video (loadVideoAd/showVideoAd).
 */
public class UnifiedVivoInterstitialAdPlugin extends BaseUnifiedAd {

    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAdPlugin(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams, TYPE_INTERSTITIAL);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
    }

    public void showVideoAd(Activity activity) {
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
