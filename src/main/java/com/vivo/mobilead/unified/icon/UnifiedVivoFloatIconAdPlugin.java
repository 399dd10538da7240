package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A float icon ad: a small draggable icon over the media's activity.
 */
public class UnifiedVivoFloatIconAdPlugin extends BaseUnifiedAd {

    private final UnifiedVivoFloatIconAdListener listener;

    public UnifiedVivoFloatIconAdPlugin(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        super(activity, adParams, TYPE_TEMPLATE);
        this.listener = listener;
    }

    public void showAd(Activity activity) {
    }

    public void showAd(Activity activity, int x, int y) {
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
