/*
 * Builds rotation animations for AnimatableView targets. Each of the three static Property objects
 * reads the current angle from the wrapped View and writes it back through the AnimatableView's
 * own setter. A RotationAnimator instance is bound to one of those properties at construction.
 * createHolders turns the first two entries of an action's values array into a single float holder
 * that runs from start to end.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.parser.ActionData;

class RotationAnimator extends AnimatorHolder.AnimatorBuilder {
    static final Property<AnimatableView, Float> ROTATION =
            new Property<AnimatableView, Float>(Float.class, decrypt_string.decrypt(new int[]{2666, 24, 5, 30, 11, 30, 3, 5, 4})) {
                public Float get(AnimatableView object) {
                    View view = object.getView();
                    // A missing View reads as 0 degrees, so querying the current value never
                    // dereferences null.
                    return view == null ? 0f : view.getRotation();
                }

                public void set(AnimatableView object, Float value) {
                    object.setRotation(value);
                }
            };

    static final Property<AnimatableView, Float> ROTATION_X =
            new Property<AnimatableView, Float>(Float.class, decrypt_string.decrypt(new int[]{45000, 186, 167, 188, 169, 188, 161, 167, 166, 144})) {
                public Float get(AnimatableView object) {
                    View view = object.getView();
                    return view == null ? 0f : view.getRotationX();
                }

                public void set(AnimatableView object, Float value) {
                    object.setRotationX(value);
                }
            };

    static final Property<AnimatableView, Float> ROTATION_Y =
            new Property<AnimatableView, Float>(Float.class, decrypt_string.decrypt(new int[]{46801, 163, 190, 165, 176, 165, 184, 190, 191, 136})) {
                public Float get(AnimatableView object) {
                    View view = object.getView();
                    return view == null ? 0f : view.getRotationY();
                }

                public void set(AnimatableView object, Float value) {
                    object.setRotationY(value);
                }
            };

    private final Property<AnimatableView, Float> property;

    RotationAnimator(Property<AnimatableView, Float> property) {
        this.property = property;
    }

    @Override
    PropertyValuesHolder[] createHolders(ActionData actionData) {
        // Fewer than two entries cannot form a start/end pair, so null is returned instead of a
        // holder array.
        if (actionData.values.length() < 2) {
            return null;
        }
        // optInt truncates to whole degrees and gives 0 for a missing or non-numeric entry; for
        // example, values [15.7, 90] animate from 15 to 90.
        int start = actionData.values.optInt(0);
        int end = actionData.values.optInt(1);
        return new PropertyValuesHolder[]{
                PropertyValuesHolder.ofFloat(this.property, start, end)
        };
    }
}
