package com.qq.e.dl.layout.container.group;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.container.frame.FrameComponent;
import com.qq.e.dl.layout.container.frame.FrameContainerView;

/**
 * The template's plain container: its children are stacked in a frame, each at the size, margins
 * and gravity its layout attributes give.
 */
public class GroupContainer extends FrameComponent {

    public GroupContainer(RenderContext context) {
        super(context);
    }

    @Override
    protected FrameContainerView createView(RenderContext context) {
        return new FrameContainerView(context.getContext());
    }
}
