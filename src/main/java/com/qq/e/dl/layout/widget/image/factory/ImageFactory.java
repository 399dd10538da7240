package com.qq.e.dl.layout.widget.image.factory;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.widget.image.ImageWidget;

/** Makes the template's image nodes. */
public class ImageFactory implements AnimatableView.Factory {
    @Override
    public AnimatableView create(PluginContext2 context) {
        return new ImageWidget(context);
    }
}
