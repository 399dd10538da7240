package com.qq.e.dl;

import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.RootLayout;
import com.qq.e.dl.layout.swipe.EventInfo;

public interface ActionRenderer {
    void register(AnimatableView animatable, EventInfo config, RootLayout view);

    void start();

    void stop();
}
