package com.qq.e.dl.layout.container.frame;

public interface FrameContainerView {
    void onAttachedToWindow();

    void onDetachedFromWindow();
}
