package com.qq.e.comm.plugin.dynamic;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.layout.AnimatableView;

/**
 * The template component of a nested template node (a template loaded into a node of another), registered by ExposureManager under its node type.
 */
class DynamicLoader extends PlainFrameComponent {

    private DynamicLoader(PluginContext2 context) {
        super(context);
    }

    static class Factory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(PluginContext2 context) {
            return new DynamicLoader(context);
        }
    }
}
