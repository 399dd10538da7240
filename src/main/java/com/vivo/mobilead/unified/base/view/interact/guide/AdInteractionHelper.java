package com.vivo.mobilead.unified.base.view.interact.guide;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.rating.LightSlideView;

/**
 * The interaction guide of a light component: the tip, slide and call-to-action views it takes
 * over, and whether its animation is on and starts by itself. The guide's animation is in none of
 * its callers, so it keeps these only.
 */
public class AdInteractionHelper {
    private ViewBase tipView;
    private LightSlideView slideView;
    private ViewBase ctaView;
    private boolean animationEnabled;
    private boolean autoStart;

    public void bindViews(ViewBase tipView, LightSlideView slideView, ViewBase ctaView) {
        this.tipView = tipView;
        this.slideView = slideView;
        this.ctaView = ctaView;
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
