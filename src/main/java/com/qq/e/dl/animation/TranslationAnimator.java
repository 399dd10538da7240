/*
 * Builds translation animations on AnimatableView from an action's values array, using entries 0
 * and 1 for X and entries 2 and 3 for Y. Each entry is parsed as an Expression. Non-relative
 * values drive the fixed X/Y Properties, which write raw offsets through setTranslation. Relative
 * values produce a PercentProperty, which multiplies a fraction by the parent View's width or
 * height when each value is set. createHolders combines whichever axis holders succeed into a one-
 * or two-element array.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.expr.Expression;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.parser.ActionData;

import org.json.JSONArray;

class TranslationAnimator extends AnimatorHolder.AnimatorBuilder {
    private final Property<AnimatableView, Float> TRANSLATION_X =
            new Property<AnimatableView, Float>(Float.class, decrypt_string.decrypt(new int[]{11748, 144, 150, 133, 138, 151, 136, 133, 144, 141, 139, 138, 188})) {
                public Float get(AnimatableView object) {
                    View view = object.getView();
                    return view == null ? 0f : view.getTranslationX();
                }

                public void set(AnimatableView object, Float value) {
                    object.setTranslation(value, null);
                }
            };

    private final Property<AnimatableView, Float> TRANSLATION_Y =
            new Property<AnimatableView, Float>(Float.class, decrypt_string.decrypt(new int[]{56602, 110, 104, 123, 116, 105, 118, 123, 110, 115, 117, 116, 67})) {
                public Float get(AnimatableView object) {
                    View view = object.getView();
                    return view == null ? 0f : view.getTranslationY();
                }

                public void set(AnimatableView object, Float value) {
                    object.setTranslation(null, value);
                }
            };


    /**
     * x selects the axis: true reads entries 0 and 1, false reads entries 2 and 3, and an axis
     * whose start index is absent yields null.
     */
    private PropertyValuesHolder createHolder(boolean x, JSONArray values) {
        final int index;
        if (x) {
            index = 0;
        } else {
            index = 2;
        }
        if (values.length() <= index) {
            return null;
        }
        Expression from = ExpressionParser.asLiteral(values.opt(index)).asValue();
        Expression to = ExpressionParser.asLiteral(values.opt(index + 1)).asValue();

        // For each end, null means not relative; otherwise true means measured against width (not
        // isOfHeight) and false means measured against height.
        Boolean fromPx = from.isRelative() ? !from.isOfHeight() : null;
        Boolean toPx = to.isRelative() ? !to.isOfHeight() : null;
        if (fromPx != null || toPx != null) {
            // 尝试使用百分比
            boolean useWidth;
            // A relative end may pair with a non-relative one only when the non-relative value is
            // 0. For example, from 0 to a width-relative 50 gives a percent holder from 0 to 0.5,
            // while from 10 to that value gives null.
            if (fromPx == null) {
                if (from.rawValue() != 0) {
                    return null;
                }
                useWidth = toPx;
            } else if (toPx == null) {
                if (to.rawValue() != 0) {
                    return null;
                }
                useWidth = fromPx;
            } else {
                // Two relative ends must measure against the same dimension; mixing width and
                // height returns null for this axis.
                if (fromPx != toPx) {
                    return null;
                }
                useWidth = fromPx;
            }
            // Each holder gets a new PercentProperty, so its cached parent size belongs to this
            // animation alone. Raw values are divided by 100, turning 50 into the fraction 0.5.
            Property<AnimatableView, Float> property = new PercentProperty(x, useWidth);
            return PropertyValuesHolder.ofFloat(property, (float) (from.rawValue() / 100f),
                    (float) (to.rawValue() / 100f));
        } else {
            // Neither end is relative, so the raw values animate the axis property directly with
            // no scaling.
            return PropertyValuesHolder.ofFloat(x ? TRANSLATION_X : TRANSLATION_Y, (float) from.rawValue(),
                    (float) to.rawValue());
        }
    }

    @Override
    PropertyValuesHolder[] createHolders(ActionData actionData) {

        final JSONArray values = actionData.values;
        // Fewer than two entries cannot form even the X pair.
        if (values.length() < 2) {
            return null;
        }

        final PropertyValuesHolder x = createHolder(true, values);
        final PropertyValuesHolder y = createHolder(false, values);
        if (x == null && y == null) {
            return null;
        }

        if (x != null && y != null) {
            return new PropertyValuesHolder[]{
                    x, y
            };
        }
        return new PropertyValuesHolder[]{
                x == null ? y : x
        };
    }

    private static final class PercentProperty extends Property<AnimatableView, Float> {

        private final boolean toX;
        private final boolean useWidth;
        /**
         * Holds the parent's width or height from the first set call that finds a positive size.
         * It stays 0, and is retried on later calls, while the View or its parent is missing or
         * unmeasured. Once positive, it is not refreshed.
         */
        private int cachedSize;

        PercentProperty(boolean x, boolean useWidth) {
            super(Float.class, decrypt_string.decrypt(new int[]{33673, 253, 251, 232, 231, 250, 229, 232, 253, 224, 230, 231}));
            toX = x;
            this.useWidth = useWidth;
        }

        @Override
        public Float get(AnimatableView object) {
            return null;
        }

        @Override
        public void set(AnimatableView object, Float value) {
            if (cachedSize <= 0) {
                View view = object.getView();
                if (view == null) {
                    return;
                }
                View parent = (View) view.getParent();
                if (parent == null) {
                    return;
                }
                if (useWidth) {
                    cachedSize = parent.getWidth();
                } else {
                    cachedSize = parent.getHeight();
                }
                if (cachedSize <= 0) {
                    return;
                }
            }
            // Scales the fraction by the cached size; for example, 0.5 with a 400-wide parent
            // gives a translation of 200. toX decides which axis is written, whichever dimension
            // was measured.
            Float translation = value * cachedSize;
            if (toX) {
                object.setTranslation(translation, null);
            } else {
                object.setTranslation(null, translation);
            }
        }
    }
}
