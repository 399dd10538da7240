package com.bytedance.sdk.component.adexpress.render;

/** The listener of a render chain: told once of the renderer that succeeded, or of the failure. */
public interface RenderListener {
    void onRenderSuccess(RenderEventListener<?> renderer, ExpressSize size);

    void onRenderFail(int code);
}
