package com.vivo.ad.overlay.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A layer the SDK lays over an ad (guides, hints); it belongs to the ad, so it does not count as
 * covering it.
 */
public class OverlayView extends FrameLayout {

    public OverlayView(Context context) {
        super(context);
    }
}
