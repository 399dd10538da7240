package com.bytedance.sdk.component.adexpress.render;

/** Records the steps of one express render for the host's render statistics. */
public interface RenderMonitor {
    void setReuse(boolean reuse);

    void onLoadStart();

    void onLayout();

    void reportError(int code, String message);

    /** The dynamic render's steps, each with the renderer's render type. */
    void onRenderStart(int renderType);

    void onParseEnd(int renderType);

    void onRenderViewStart(int renderType);
}
