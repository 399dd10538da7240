/*
 * Holds the state a presenter hands over for the light component's slide view and call-to-action:
 * the context, ad config, slide view and call-to-action view fixed at construction, plus a gesture
 * detector, event and action listeners, the virtual-view context and manager, a scale and the
 * secondary ad set afterwards. The setters may come in any order and more than once; each call
 * replaces the earlier value.
 */
package com.vivo.mobilead.unified.base.dynamicimage;

import android.content.Context;

import com.vivo.ad.model.AdBaseInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;
import com.vivo.mobilead.unified.base.interaction.SlideGestureDetector;
import com.vivo.mobilead.unified.base.rating.LightSlideView;
import com.vivo.mobilead.unified.base.ui.listener.AdActionListener;

/**
 * Animates the light component's slide view and its call-to-action for the secondary ad. Which
 * animation runs is in none of its callers, so it keeps what the presenter gives it and whether it
 * is enabled, and runs none.
 */
public class ComponentAnimator {
    private final Context context;
    private final AdConfig adConfig;
    private final LightSlideView slideView;
    private final ViewBase ctaView;
    private SlideGestureDetector gestureDetector;
    private AdEventListener eventListener;
    private AdActionListener actionListener;
    private VafContext vafContext;
    private ViewManager viewManager;
    private float scale;
    private AdBaseInfo secondaryAd;
    /**
     * Starts false, so animation stays off until setAnimationEnabled(true) is called.
     */
    private boolean animationEnabled;

    public ComponentAnimator(Context context, AdConfig adConfig, LightSlideView slideView, ViewBase ctaView) {
        this.context = context;
        this.adConfig = adConfig;
        this.slideView = slideView;
        this.ctaView = ctaView;
    }

    public void setGestureDetector(SlideGestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setActionListener(AdActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setVafContext(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    public void setViewManager(ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    /**
     * The scale and the secondary ad are set together, so a call with a new ad also replaces the
     * scale, and a null ad clears the stored one.
     */
    public void setScale(float scale, AdBaseInfo secondaryAd) {
        this.scale = scale;
        this.secondaryAd = secondaryAd;
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }
}
