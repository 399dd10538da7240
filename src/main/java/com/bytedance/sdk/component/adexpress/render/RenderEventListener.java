package com.bytedance.sdk.component.adexpress.render;

/**
 * One express renderer (web, dynamic native, ugeno): it starts a render that ends at the given
 * callback, gives the view it renders into and says which kind of renderer it is.
 */
public interface RenderEventListener<T> {
    void start(RenderCallback callback);

    T getView();

    int getRenderType();
}
