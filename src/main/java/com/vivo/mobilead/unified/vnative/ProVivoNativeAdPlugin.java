/*
 * Loads native ads and hands them to the media as NativeResponse objects. getAdCount asks for
 * three ads per request. On success, each AdConfig becomes a Response wired to one shared
 * responseListener, and the whole list goes to onAdReady. Load failures go straight to onAdFailed.
 * Of the events that responses report back, only onNoAD does anything: it becomes a VivoAdError
 * for the media. Loaded, click, show and close events are dropped.
 */
package com.vivo.mobilead.unified.vnative;

import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.nativeimpl.NativeResponseBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * A native (self-render) ad: the media gets each loaded ad as a NativeResponse and lays out its
 * material itself; price and bid results go through the response.
 */
public class ProVivoNativeAdPlugin extends BaseUnifiedAd {

    private final ProVivoNativeAdListener listener;

    /** Bid failures the responses report come back to the media as failures. */
    private final NativeAdListener responseListener = new NativeAdListener() {
        // Left empty because the media already received its list from onAdsLoaded.
        @Override
        public void onADLoaded(List<NativeResponse> responses) {
        }

        @Override
        public void onNoAD(AdError error) {
            if (listener != null) {
                // Converts the response's AdError into the VivoAdError the media listener takes,
                // keeping the code and the message.
                listener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
            }
        }

        // Clicks, shows and closes that responses report are not passed on to the media listener.
        @Override
        public void onClick(NativeResponse response) {
        }

        @Override
        public void onAdShow(NativeResponse response) {
        }

        @Override
        public void onAdClose() {
        }
    };

    public ProVivoNativeAdPlugin(Context context, AdParams adParams, ProVivoNativeAdListener listener) {
        super(context, adParams, TYPE_NATIVE);
        this.listener = listener;
    }

    @Override
    protected int getAdCount() {
        // Fixed at three ads per request; nothing in this class varies it.
        return 3;
    }

    @Override
    protected void onAdsLoaded(List<AdConfig> ads) {
        // An empty ad list still reaches onAdReady, as an empty list.
        List<NativeResponse> responses = new ArrayList<>();
        for (AdConfig ad : ads) {
            // Every response shares one listener, so a failure from any response reaches the media
            // through the same onNoAD path.
            responses.add(new Response(ad, responseListener));
        }
        if (listener != null) {
            listener.onAdReady(responses);
        }
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    /** One loaded native ad. */
    static class Response extends NativeResponseBase {

        Response(AdConfig data, NativeAdListener listener) {
            super(data, listener);
        }

        @Override
        public String getTitle() {
            // Each getter reads adData, the AdConfig that the constructor passed to
            // NativeResponseBase.
            return adData.getTitle();
        }

        /** The app detail's description (AdConfig.getDesc holds the random id RequestIdUtil.ensureIds gives). */
        @Override
        public String getDesc() {
            // Null when the ad has no reward app detail.
            return adData.getRewardAd() == null ? null : adData.getRewardAd().getDescription();
        }

        @Override
        public String getIconUrl() {
            // The icon comes from the logo URL and the picture from the image URL.
            return adData.getLogoUrl();
        }

        @Override
        public String getImgUrl() {
            return adData.getImageUrl();
        }
    }
}
