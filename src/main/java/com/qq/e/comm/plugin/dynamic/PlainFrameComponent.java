package com.qq.e.comm.plugin.dynamic;

import android.widget.FrameLayout;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.layout.AnimatableView;

/**
 * A template component whose own attributes are names the SDK hides: it shows only what every
 * component does (layout, background, animations, click actions) in a plain frame.
 */
abstract class PlainFrameComponent extends AnimatableView<FrameLayout> {

    PlainFrameComponent(PluginContext2 context) {
        super(context);
    }

    @Override
    protected FrameLayout createView(PluginContext2 context) {
        return new FrameLayout(context.getContext());
    }
}
