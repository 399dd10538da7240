package com.qq.e.dl.layout;

import com.qq.e.dl.layout.swipe.SwipeEvent;

/**
 * The rendered page that runs a sensor interaction on its components: bind on the first progress,
 * update on each later one, attach again after a reset, commit on completion.
 */
public interface RootLayout {
    void bind(AnimatableView view, SwipeEvent event);

    void update(AnimatableView view, SwipeEvent event, float progress);

    void attach(AnimatableView view, SwipeEvent event);

    void commit(AnimatableView view, SwipeEvent event);
}
