package com.qq.e.dl.layout.container.action;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qq.e.dl.layout.LayoutAttributes;
import com.qq.e.dl.layout.container.ChildContainer;
import com.qq.e.dl.layout.container.ContainerDelegate;

/**
 * Lays a button's children out in a line: the mode picks the direction (1 a column, any other
 * value a row) and the flags the gravity of the content; each child gets its size, weight and
 * margins from its layout attributes.
 */
class ActionContainerDelegate extends ContainerDelegate<ActionContainerView> {

    ActionContainerDelegate(ChildContainer container, ActionContainerView view) {
        super(container, view);
    }

    void setMode(int mode) {
        view.setOrientation(mode == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    void setFlags(int flags) {
        view.setGravity(flags);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(LayoutAttributes attributes) {
        LinearLayout.LayoutParams params = withMargins(new LinearLayout.LayoutParams(
                toSize(attributes.getFirstValue()), toSize(attributes.getSecondValue()), attributes.getWeight()),
                attributes);
        if (attributes.getFlags() != -1) {
            params.gravity = attributes.getFlags();
        }
        return params;
    }
}
