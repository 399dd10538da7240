package com.vivo.mobilead.unified.vnative;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A native (self-render) ad: the media lays out the ad's material itself.
 */
public class ProVivoNativeAdPlugin extends BaseUnifiedAd {

    private final ProVivoNativeAdListener listener;

    public ProVivoNativeAdPlugin(Context context, AdParams adParams, ProVivoNativeAdListener listener) {
        super(context, adParams, TYPE_NATIVE);
        this.listener = listener;
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
