package com.qq.e.comm.plugin.dynamic;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.AnimatableView;

/**
 * The template component of an extension node, registered by ExposureManager under its node type.
 */
class ExtensionComponent extends PlainFrameComponent {

    private ExtensionComponent(RenderContext context) {
        super(context);
    }

    static class Factory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(RenderContext context) {
            return new ExtensionComponent(context);
        }
    }
}
