/*
 * Turns the first loaded ad into a VivoNativeExpressView and hands it to the media. On a
 * successful load, onAdsLoaded wraps an AdCreativeView in the express view and reports it ready.
 * The creative's callback then reports show and click with that same view. On close it detaches
 * and clears the view before telling the listener. Any further ads in the list are left unused.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.unified.base.AdCreativeView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.dispatch.AdErrorNotifier;

import java.util.List;

/**
 * A native express (template) ad: the SDK renders the ad into a VivoNativeExpressView that the
 * media adds to its layout; closing removes it.
 */
public class UnifiedVivoNativeExpressAdPlugin extends BaseUnifiedAd {

    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAdPlugin(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, adParams, TYPE_TEMPLATE);
        this.listener = listener;
    }

    @Override
    protected void onAdsLoaded(List<AdConfig> ads) {
        // The express view is created first so that the creative's callbacks can capture it and
        // pass the same instance with every event.
        final VivoNativeExpressView expressView = new VivoNativeExpressView(context);
        // Expects a non-empty list; only the first ad is rendered.
        AdCreativeView creative = new AdCreativeView(context, ads.get(0), true, new AdCreativeView.Callback() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow(expressView);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick(expressView);
                }
            }

            @Override
            public void onClose() {
                // The parent check covers a view the media never added. Removal and destroy run
                // before onAdClose, so the listener receives a view that is already detached and
                // empty.
                if (expressView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) expressView.getParent()).removeView(expressView);
                }
                expressView.destroy();
                if (listener != null) {
                    listener.onAdClose(expressView);
                }
            }
        });
        // The creative fills the express view, so the size the media gives the express view is the
        // size of the ad.
        expressView.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdReady(expressView);
        }
    }

    @Override
    protected void onLoadFailed(VivoAdError error) {
        AdErrorNotifier.notifyNativeExpressAdFailed(listener, error);
    }
}
