package com.qq.e.dl.layout.container.action;

import com.qq.e.dl.RenderContext;

/**
 * The template's button: a container of its children that takes taps as one (its click actions
 * go to the page's action handler).
 */
public class ButtonContainer extends ActionContainer {

    public ButtonContainer(RenderContext context) {
        super(context);
    }

    @Override
    protected ActionContainerDelegate createDelegate() {
        return new ActionContainerDelegate(this, view);
    }

    @Override
    protected ActionContainerView createView(RenderContext context) {
        return new ActionContainerView(context.getContext());
    }

    @Override
    public void onBind() {
        super.onBind();
        bindClickListener();
    }
}
