package com.qq.e.dl.layout.container;

import android.util.Pair;
import android.view.View;

import com.qq.e.dl.layout.LayoutAttributes;

/**
 * Turns a component's layout attributes into the measure specs its Android view V measures with:
 * a set width or height (in px, or resolved from a percentage of the parent) is exact, -1 fills
 * the parent's size, -2 wraps the content within it, and an unset size (0) keeps the parent's spec.
 * The attributes fix each axis on its own, so there is no second pass.
 */
public class ContainerMeasurer<V extends View> {
    private final LayoutAttributes attributes;

    public ContainerMeasurer(LayoutAttributes attributes) {
        this.attributes = attributes;
    }

    public Pair<Integer, Integer> measure(int widthMeasureSpec, int heightMeasureSpec) {
        return new Pair<>(specFor(attributes.getFirstValue(), widthMeasureSpec),
                specFor(attributes.getSecondValue(), heightMeasureSpec));
    }

    /** A second measure pass, or null when the first one stands. */
    public Pair<Integer, Integer> remeasure(int widthMeasureSpec, int heightMeasureSpec) {
        return null;
    }

    private static int specFor(int size, int parentSpec) {
        int mode = View.MeasureSpec.getMode(parentSpec);
        int parentSize = View.MeasureSpec.getSize(parentSpec);
        if (size > 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        if (size == -1 && mode != View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.EXACTLY);
        }
        if (size == -2) {
            return mode == View.MeasureSpec.UNSPECIFIED ? parentSpec
                    : View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.AT_MOST);
        }
        return parentSpec;
    }
}
