/*
 * A FrameLayout that holds its frame component, stores the view tag as the Android tag, and lets
 * the component's measurer rewrite the measure specs before the frame measures its children.
 */
package com.qq.e.dl.layout.container.frame;

import android.content.Context;
import android.util.Pair;
import android.widget.FrameLayout;

import com.qq.e.dl.layout.ContainerView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.container.ViewTag;

/**
 * The view of a frame container: it knows its component (containerView) and measures by the
 * component's layout attributes.
 */
public class FrameContainerView extends FrameLayout implements DynamicView<FrameComponent>, ContainerView {
    /**
     * Null until setComponent is called; onMeasure checks for this.
     */
    protected FrameComponent containerView;

    public FrameContainerView(Context context) {
        super(context);
    }

    @Override
    public void setComponent(FrameComponent component) {
        this.containerView = component;
    }

    @Override
    public void setViewTag(ViewTag tag) {
        setTag(tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before a component is set, it measures as a plain FrameLayout with the parent's specs.
        if (containerView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The measurer turns the parent's specs into the width and height specs that the frame
        // then measures with, so the component's layout attributes decide the size.
        Pair<Integer, Integer> spec = containerView.getMeasurer().measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(spec.first, spec.second);
    }
}
