package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * One shown light component: the VirtualView context its views were built with, the native view
 * that hosts them and the scale the template was laid out at.
 */
public class AdSession {
    private final VafContext vafContext;
    private final View containerView;
    private final float scale;

    public AdSession(VafContext vafContext, View containerView, float scale) {
        this.vafContext = vafContext;
        this.containerView = containerView;
        this.scale = scale;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public View getContainerView() {
        return containerView;
    }

    public float getScale() {
        return scale;
    }
}
