package com.bytedance.sdk.component.adexpress.render;

/** One renderer of a render chain: it renders against the chain's state and can be released. */
public interface Renderer {
    boolean render(RenderState state);

    void release();

    /**
     * The chain a renderer runs in: whether the render is done, the listener to tell, and the
     * fallback to the next renderer when this one fails.
     */
    interface RenderState {
        boolean isDone();

        void setDone(boolean done);

        RenderListener getListener();

        boolean canFallback(Renderer renderer);

        void fallback(Renderer renderer);
    }
}
