package com.qq.e.comm.plugin.dynamic;

import android.widget.FrameLayout;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.layout.AnimatableView;

/**
 * The template component of an overlay node, laid over the ad's content, registered by ExposureManager under its node type. Its own
 * attributes are names the SDK hides, so it shows only what every component does (layout,
 * background, animations, click actions) in a plain frame.
 */
class OverlayComponent extends AnimatableView<FrameLayout> {

    private OverlayComponent(PluginContext2 context) {
        super(context);
    }

    @Override
    protected FrameLayout createView(PluginContext2 context) {
        return new FrameLayout(context.getContext());
    }

    static class Factory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(PluginContext2 context) {
            return new OverlayComponent(context);
        }
    }
}
