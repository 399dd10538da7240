package com.qq.e.dl;

import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.RootLayout;
import com.qq.e.dl.layout.swipe.SwipeConfig;

public interface ActionRenderer {
    void register(AnimatableView animatable, SwipeConfig config, RootLayout view);

    void start();

    void stop();
}
