/*
 * Creates one new button container per render context, so button nodes of a template are built
 * through the common factory interface.
 */
package com.qq.e.dl.layout.container.action.factory;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.container.action.ButtonContainer;

/** Makes the template's button nodes. */
public class ButtonFactory implements AnimatableView.Factory {
    @Override
    public AnimatableView create(RenderContext context) {
        // Each call returns a fresh node; no state is shared between them.
        return new ButtonContainer(context);
    }
}
