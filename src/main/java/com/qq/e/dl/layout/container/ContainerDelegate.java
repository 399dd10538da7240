package com.qq.e.dl.layout.container;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

    /** A layout size as Android reads it: 0 (unset) wraps; -1 fills and -2 wraps as they are. */
    protected static int toSize(int value) {
        return value == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : value;
    }

    /** Gives the params the child's margins (its layout offsets) and returns them. */
    protected static <P extends ViewGroup.MarginLayoutParams> P withMargins(P params, LayoutAttributes attributes) {
        params.setMargins(attributes.getOffsetLeft(), attributes.getOffsetTop(),
                attributes.getOffsetRight(), attributes.getOffsetBottom());
        return params;
    }

    /** Frame params: the child's size and margins, and its gravity when the flags are set. */
    protected static FrameLayout.LayoutParams frameParams(LayoutAttributes attributes) {
        FrameLayout.LayoutParams params = withMargins(new FrameLayout.LayoutParams(
                toSize(attributes.getFirstValue()), toSize(attributes.getSecondValue())), attributes);
        if (attributes.getFlags() != -1) {
            params.gravity = attributes.getFlags();
        }
        return params;
    }

    public void addChildView(AnimatableView child) {
        View childView = child.getView();
        if (childView != null && view != null) {
            view.addView(childView, generateLayoutParams(child.getLayoutAttributes()));
        }
    }
}
