/*
 * Creates one new image node per render context, so template image nodes are built through the
 * common factory interface.
 */
package com.qq.e.dl.layout.widget.image.factory;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.widget.image.ImageWidget;

/** Makes the template's image nodes. */
public class ImageFactory implements AnimatableView.Factory {
    @Override
    public AnimatableView create(RenderContext context) {
        // Each call returns a fresh node; nothing is shared or reused.
        return new ImageWidget(context);
    }
}
