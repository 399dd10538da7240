package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A splash ad: loads one splash and hands its view to the media.
 */
public class UnifiedVivoSplashAdPlugin extends BaseUnifiedAd {

    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAdPlugin(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        super(activity, adParams, TYPE_SPLASH);
        this.listener = listener;
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
