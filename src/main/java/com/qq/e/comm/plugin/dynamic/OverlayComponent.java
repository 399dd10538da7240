package com.qq.e.comm.plugin.dynamic;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.layout.AnimatableView;

/**
 * The template component of an overlay node, laid over the ad's content, registered by ExposureManager under its node type.
 */
class OverlayComponent extends PlainFrameComponent {

    private OverlayComponent(PluginContext2 context) {
        super(context);
    }

    static class Factory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(PluginContext2 context) {
            return new OverlayComponent(context);
        }
    }
}
