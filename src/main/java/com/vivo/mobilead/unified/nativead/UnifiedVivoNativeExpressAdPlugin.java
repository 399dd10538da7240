package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A native express (template) ad: the SDK renders the ad into a VivoNativeExpressView.
 */
public class UnifiedVivoNativeExpressAdPlugin extends BaseUnifiedAd {

    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAdPlugin(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, adParams, TYPE_TEMPLATE);
        this.listener = listener;
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
