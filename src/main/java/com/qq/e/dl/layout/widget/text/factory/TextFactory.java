package com.qq.e.dl.layout.widget.text.factory;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.widget.text.ViewBuilder;

/** Makes the template's text nodes. */
public class TextFactory implements AnimatableView.Factory {
    @Override
    public AnimatableView create(PluginContext2 context) {
        return new ViewBuilder(context);
    }
}
