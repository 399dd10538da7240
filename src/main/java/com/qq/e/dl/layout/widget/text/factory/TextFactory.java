/*
 * Creates one new text node per render context, so template text nodes are built through the
 * common factory interface.
 */
package com.qq.e.dl.layout.widget.text.factory;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.widget.text.ViewBuilder;

/** Makes the template's text nodes. */
public class TextFactory implements AnimatableView.Factory {
    @Override
    public AnimatableView create(RenderContext context) {
        // Each call returns a fresh node with its own bounds.
        return new ViewBuilder(context);
    }
}
