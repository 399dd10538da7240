package com.qq.e.comm.plugin.dynamic;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.layout.AnimatableView;

/**
 * The template component of a widget node, registered by ExposureManager under its node type.
 */
class WidgetComponent extends PlainFrameComponent {

    private WidgetComponent(PluginContext2 context) {
        super(context);
    }

    static class Factory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(PluginContext2 context) {
            return new WidgetComponent(context);
        }
    }
}
