package com.qq.e.dl.layout.container.frame;

import android.view.ViewGroup;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.animation.AnimationEndListener;
import com.qq.e.dl.animation.AnimationGroup;
import com.qq.e.dl.layout.LayoutAttributes;
import com.qq.e.dl.layout.container.ChildContainer;
import com.qq.e.dl.layout.container.ContainerDelegate;
import com.qq.e.dl.layout.render.ComponentHost;

/**
 * A template container whose children are stacked in a frame, with a display state its subclass
 * drives (0 reset, 2 playing, or any state the template sets) and named animations of its tree it
 * can start, optionally told when they end.
 */
public abstract class FrameComponent extends ChildContainer<FrameComponent.FrameDelegate, FrameContainerView> {
    private int displayState;

    protected FrameComponent(RenderContext context) {
        super(context);
    }

    @Override
    protected FrameDelegate createDelegate() {
        return new FrameDelegate(this, view);
    }

    protected int getDisplayState() {
        return displayState;
    }

    protected void setDisplayState(int state) {
        this.displayState = state;
    }

    /** Hook for the ad data the subclass collected; the frame has none of its own to apply. */
    protected void applyAdData() {
    }

    @Override
    public void onBind() {
        super.onBind();
        applyAdData();
    }

    /** Starts the tree's animation group of that name, if there is one. */
    public void startAnimation(String name) {
        AnimationGroup group = findAnimation(name);
        if (group != null) {
            group.start();
        }
    }

    /** Starts the named group and tells the listener when it ends (at once when there is none). */
    public void playAnimation(final String name, final AnimationEndListener listener) {
        AnimationGroup group = findAnimation(name);
        if (group == null) {
            listener.onAnimationEnd(name);
            return;
        }
        group.start(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd(name);
            }
        });
    }

    private AnimationGroup findAnimation(String name) {
        ComponentHost host = getHost();
        return host != null ? host.getAnimation(name) : getAnimation(name);
    }

    public static class FrameDelegate extends ContainerDelegate<FrameContainerView> {
        FrameDelegate(ChildContainer container, FrameContainerView view) {
            super(container, view);
        }

        @Override
        public ViewGroup.LayoutParams generateLayoutParams(LayoutAttributes attributes) {
            return frameParams(attributes);
        }
    }
}
