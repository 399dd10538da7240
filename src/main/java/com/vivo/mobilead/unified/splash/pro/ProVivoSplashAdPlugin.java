package com.vivo.mobilead.unified.splash.pro;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A splash ad that needs only a Context.
 */
public class ProVivoSplashAdPlugin extends BaseUnifiedAd {

    private final ProVivoSplashAdListener listener;

    public ProVivoSplashAdPlugin(Context context, ProVivoSplashAdListener listener, AdParams adParams) {
        super(context, adParams, TYPE_SPLASH);
        this.listener = listener;
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
