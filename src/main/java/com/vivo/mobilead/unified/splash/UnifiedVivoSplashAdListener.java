package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Events of one splash ad.
 */
public interface UnifiedVivoSplashAdListener {

    /** The splash view is ready; the media adds it to its layout. */
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    /** The user skipped the splash. */
    void onAdSkip();

    /** The count-down ran out. */
    void onAdTimeOver();
}
