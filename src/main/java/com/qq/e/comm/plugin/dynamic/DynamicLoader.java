package com.qq.e.comm.plugin.dynamic;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.AnimatableView;

/**
 * The template component of a nested template node (a template loaded into a node of another), registered by ExposureManager under its node type.
 */
class DynamicLoader extends PlainFrameComponent {

    private DynamicLoader(RenderContext context) {
        super(context);
    }

    static class Factory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(RenderContext context) {
            return new DynamicLoader(context);
        }
    }
}
