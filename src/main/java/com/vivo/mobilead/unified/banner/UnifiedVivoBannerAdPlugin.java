/*
 * Turns a banner-type BaseUnifiedAd into a view for the media: a successful load builds a closable
 * AdCreativeView from the first ad, hands it over through onAdReady and forwards its show, click
 * and close events. The class itself only ever takes that view out of its parent, on reload, close
 * and destroy.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.unified.base.AdCreativeView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.dispatch.AdErrorNotifier;

import java.util.List;

/**
 * A banner ad: loads one banner and hands its view to the media, which adds it to its layout.
 * Closing the banner removes it from the layout.
 */
public class UnifiedVivoBannerAdPlugin extends BaseUnifiedAd {

    private final UnifiedVivoBannerAdListener listener;
    private AdCreativeView bannerView;

    public UnifiedVivoBannerAdPlugin(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(activity, adParams, TYPE_BANNER);
        this.listener = listener;
    }

    @Override
    protected void onAdsLoaded(List<AdConfig> ads) {
        // A reload replaces the banner, so the previous view leaves its parent first; otherwise
        // old and new banners would both sit in the media's layout.
        removeBanner();
        bannerView = new AdCreativeView(context, ads.get(0), true, new AdCreativeView.Callback() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onClose() {
                // The view is detached before the listener hears of the close, so the listener
                // already sees the banner gone.
                removeBanner();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        if (listener != null) {
            listener.onAdReady(bannerView);
        }
    }

    private void removeBanner() {
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        AdErrorNotifier.notifyBannerAdFailed(listener, error);
    }

    @Override
    public void destroy() {
        // super.destroy sets the flag that makes BaseUnifiedAd drop results still queued for the
        // main thread, so no new banner is built afterwards.
        super.destroy();
        removeBanner();
        bannerView = null;
    }
}
