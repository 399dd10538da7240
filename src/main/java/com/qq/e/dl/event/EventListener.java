/*
 * Handles a view's swipe events: a boolean condition check, clicks, closes and exposure with a
 * progress value.
 */
package com.qq.e.dl.event;

import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.swipe.SwipeEvent;

public interface EventListener {
    boolean handleCondition(AnimatableView view, SwipeEvent event);

    void onClick(AnimatableView view, SwipeEvent event);

    void onClose(AnimatableView view, SwipeEvent event);

    void onExpose(AnimatableView view, SwipeEvent event, float progress);
}
