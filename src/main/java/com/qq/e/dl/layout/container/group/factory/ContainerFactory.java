/*
 * Creates one new plain group container per render context, so template container nodes are built
 * through the common factory interface.
 */
package com.qq.e.dl.layout.container.group.factory;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.container.group.GroupContainer;

/** Makes the template's plain container nodes. */
public class ContainerFactory implements AnimatableView.Factory {
    @Override
    public AnimatableView create(RenderContext context) {
        // Each call returns a fresh node with its own frame view.
        return new GroupContainer(context);
    }
}
