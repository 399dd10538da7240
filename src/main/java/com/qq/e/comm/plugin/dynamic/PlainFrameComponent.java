package com.qq.e.comm.plugin.dynamic;

import android.widget.FrameLayout;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.AnimatableView;

/**
 * A template component whose own attributes are names the SDK hides: it shows only what every
 * component does (layout, background, animations, click actions) in a plain frame.
 */
abstract class PlainFrameComponent extends AnimatableView<FrameLayout> {

    PlainFrameComponent(RenderContext context) {
        super(context);
    }

    @Override
    protected FrameLayout createView(RenderContext context) {
        return new FrameLayout(context.getContext());
    }
}
