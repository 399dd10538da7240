package com.vivo.mobilead.unified.splash.pro;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Events of one splash ad loaded through ProVivoSplashAdPlugin.
 */
public interface ProVivoSplashAdListener {

    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();
}
