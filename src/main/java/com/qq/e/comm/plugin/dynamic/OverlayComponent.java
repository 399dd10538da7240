package com.qq.e.comm.plugin.dynamic;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.AnimatableView;

/**
 * The template component of an overlay node, laid over the ad's content, registered by ExposureManager under its node type.
 */
class OverlayComponent extends PlainFrameComponent {

    private OverlayComponent(RenderContext context) {
        super(context);
    }

    static class Factory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(RenderContext context) {
            return new OverlayComponent(context);
        }
    }
}
