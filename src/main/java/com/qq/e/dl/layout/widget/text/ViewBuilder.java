package com.qq.e.dl.layout.widget.text;

import android.widget.TextView;

import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.BoundsAttributes;

/**
 * The template's text node, over a TextView. Besides the layout attributes it keeps the four
 * padding edges (its bounds), which its container turns into the text's padding. The text's own
 * attributes (text, colour, size) are names the SDK hides, so it applies none of them.
 */
public class ViewBuilder extends AnimatableView<TextView> {
    private final BoundsAttributes bounds = new BoundsAttributes();

    public ViewBuilder(RenderContext context) {
        super(context);
    }

    @Override
    protected TextView createView(RenderContext context) {
        return new TextView(context.getContext());
    }

    public BoundsAttributes getBounds() {
        return bounds;
    }

    /** Applies an attribute its container passes on; false when the text does not take it. */
    public boolean dispatch(String name, ExpressionPart value) {
        return applyAttribute(name, value);
    }
}
