package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Events of one banner ad.
 */
public interface UnifiedVivoBannerAdListener {

    /** The banner view is ready; the media adds it to its layout. */
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdShow();

    void onAdClose();
}
