/*
 * Registers animatable views, each with its swipe event and root layout, and starts or stops the
 * rendering.
 */
package com.qq.e.dl;

import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.RootLayout;
import com.qq.e.dl.layout.swipe.SwipeEvent;

public interface ActionRenderer {
    void register(AnimatableView animatable, SwipeEvent config, RootLayout view);

    void start();

    void stop();
}
