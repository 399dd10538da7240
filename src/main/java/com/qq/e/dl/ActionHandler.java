package com.qq.e.dl;

import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.swipe.SwipeAction;

/**
 * Handles a click action of a template component for the page that rendered it.
 */
public interface ActionHandler {
    void onAction(AnimatableView view, SwipeAction action);
}
