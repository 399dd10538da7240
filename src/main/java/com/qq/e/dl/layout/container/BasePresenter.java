package com.qq.e.dl.layout.container;

import android.util.Pair;
import android.view.View;

import com.qq.e.dl.layout.AnimatableView;

/**
 * Measures and lays out a component's Android view V for it: the view asks it for the measure
 * specs its layout attributes give, and tells it the size it was laid out at and when it left the
 * window.
 */
public class BasePresenter<V extends View> {
    protected final AnimatableView component;
    protected final V view;

    public BasePresenter(AnimatableView component, V view) {
        this.component = component;
        this.view = view;
    }

    public Pair<Integer, Integer> measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        return component.getMeasurer().measure(widthMeasureSpec, heightMeasureSpec);
    }

    /** A second measure pass, or null when the first one stands. */
    public Pair<Integer, Integer> measureExtra(int widthMeasureSpec, int heightMeasureSpec) {
        return component.getMeasurer().remeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The view was laid out at this size: relative layout values now resolve against it. */
    public void onLayout(int width, int height) {
        component.getLayoutAttributes().updateParentSize(width, height);
    }

    public void onDetached() {
    }
}
