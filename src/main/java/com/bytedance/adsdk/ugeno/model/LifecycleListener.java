package com.bytedance.adsdk.ugeno.model;

/** Follows a template through rendering, data updates and its root view's life. */
public interface LifecycleListener {
    void onRenderStart();

    void onRenderFinish();

    void onDataUpdateStart();

    void onEvent(LifecycleEvent event);

    void onStart();

    void onStop();

    void onVisibilityChanged(boolean visible);

    void onAttach();

    void onDetach();

    void onMeasure();

    void onLayout();

    void onDraw();
}
