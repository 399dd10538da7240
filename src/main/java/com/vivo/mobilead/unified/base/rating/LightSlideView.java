package com.vivo.mobilead.unified.base.rating;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.dynamicimage.ComponentAnimator;

/**
 * The light component's slide view: the item it shows and the animator that moves it.
 */
public class LightSlideView extends ViewBase {
    private ComponentAnimator animator;
    private int currentItem;

    public LightSlideView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public void setAnimator(ComponentAnimator animator) {
        this.animator = animator;
    }

    /** Shows the item; how a smooth move is drawn is not in the tree, so it is a plain one. */
    public void setCurrentItem(int item, boolean smooth) {
        currentItem = item;
    }
}
