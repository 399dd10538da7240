/*
 * Builds scale animations on AnimatableView. An action's values array holds the X pair at indexes
 * 0 and 1 and the Y pair at indexes 2 and 3. createHolders asks createHolder for each axis and
 * returns whichever holders could be built. Each axis Property reads the View's current scale,
 * defaulting to 1 when there is no View, and writes through setScale with null for the axis it
 * leaves alone.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.parser.ActionData;

import org.json.JSONArray;

class ScaleAnimator extends AnimatorHolder.AnimatorBuilder {
    private final Property<AnimatableView, Float> SCALE_X =
            new Property<AnimatableView, Float>(Float.class, decrypt_string.decrypt(new int[]{4255, 236, 252, 254, 243, 250, 199})) {
                public Float get(AnimatableView object) {
                    View view = object.getView();
                    return view == null ? 1f : view.getScaleX();
                }

                public void set(AnimatableView object, Float value) {
                    object.setScale(value, null);
                }
            };

    private final Property<AnimatableView, Float> SCALE_Y =
            new Property<AnimatableView, Float>(Float.class, decrypt_string.decrypt(new int[]{12582, 85, 69, 71, 74, 67, 127})) {
                public Float get(AnimatableView object) {
                    View view = object.getView();
                    return view == null ? 1f : view.getScaleY();
                }

                public void set(AnimatableView object, Float value) {
                    object.setScale(null, value);
                }
            };

    /**
     * Picks the pair's start index by identity against this instance's own Property fields; any
     * other Property yields null.
     */
    private PropertyValuesHolder createHolder(Property<?, Float> property, JSONArray values) {
        final int index;
        if (SCALE_X == property) {
            index = 0;
        } else if (SCALE_Y == property) {
            index = 2;
        } else {
            return null;
        }
        // An axis is skipped only when its start index is past the end, while a missing end entry
        // falls back to 1.0; for example, [0.5, 2, 1] scales X from 0.5 to 2 and Y from 1 to 1.0.
        if (values.length() <= index) {
            return null;
        }
        return PropertyValuesHolder.ofFloat(property, (float) values.optDouble(index, 1.0),
                (float) values.optDouble(index + 1, 1.0));
    }

    @Override
    PropertyValuesHolder[] createHolders(ActionData actionData) {

        final JSONArray values = actionData.values;
        // With exactly two entries Y is dropped inside createHolder, so [0.5, 2] scales X alone.
        if (values.length() < 2) {
            return null;
        }

        final PropertyValuesHolder x = createHolder(SCALE_X, values);
        final PropertyValuesHolder y = createHolder(SCALE_Y, values);
        if (x == null && y == null) {
            return null;
        }

        // The result has one or two elements and never holds a null entry.
        if (x != null && y != null) {
            return new PropertyValuesHolder[]{
                    x, y
            };
        }
        return new PropertyValuesHolder[]{
                x == null ? y : x
        };
    }
}
