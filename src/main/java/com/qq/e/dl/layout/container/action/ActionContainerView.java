/*
 * A LinearLayout that runs its measure specs through its component's measurer, so the button's
 * set, fill or wrap sizes bound the row or column its children are laid out in; as a template root
 * it also carries the view tag.
 */
package com.qq.e.dl.layout.container.action;

import android.content.Context;
import android.util.Pair;
import android.widget.LinearLayout;

import com.qq.e.dl.layout.ContainerView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.container.ViewTag;

/**
 * The view of a button container: its children in a row (or a column), measured by the button's
 * layout attributes.
 */
public class ActionContainerView extends LinearLayout implements DynamicView<ActionContainer>, ContainerView {
    private ActionContainer component;

    public ActionContainerView(Context context) {
        super(context);
    }

    @Override
    public void setComponent(ActionContainer component) {
        this.component = component;
    }

    @Override
    public void setViewTag(ViewTag tag) {
        setTag(tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before setComponent there is no measurer to ask, so the view measures with its parent's
        // specs as a plain LinearLayout.
        if (component == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        Pair<Integer, Integer> spec = component.getMeasurer().measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(spec.first, spec.second);
    }
}
