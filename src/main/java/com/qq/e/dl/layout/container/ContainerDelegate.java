package com.qq.e.dl.layout.container;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.LayoutAttributes;

/**
 * Lays a container's children out in its Android view group V: each child's view is added with
 * the layout params its layout attributes give.
 */
public abstract class ContainerDelegate<V extends ViewGroup> {
    protected final ChildContainer container;
    protected final V view;

    protected ContainerDelegate(ChildContainer container, V view) {
        this.container = container;
        this.view = view;
    }

    public abstract ViewGroup.LayoutParams generateLayoutParams(LayoutAttributes attributes);

    public void addChildView(AnimatableView child) {
        View childView = child.getView();
        if (childView != null && view != null) {
            view.addView(childView, generateLayoutParams(child.getLayoutAttributes()));
        }
    }
}
