package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A banner ad: loads one banner and hands its view to the media.
 */
public class UnifiedVivoBannerAdPlugin extends BaseUnifiedAd {

    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAdPlugin(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(activity, adParams, TYPE_BANNER);
        this.listener = listener;
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
