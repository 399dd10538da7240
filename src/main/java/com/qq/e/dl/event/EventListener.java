package com.qq.e.dl.event;

import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.swipe.EventInfo;

public interface EventListener {
    boolean interceptEvent(AnimatableView view, EventInfo event);

    void onEvent(AnimatableView view, EventInfo event);

    void onEventEnd(AnimatableView view, EventInfo event);

    void onEventProgress(AnimatableView view, EventInfo event, float progress);
}
