/*
 * Animates a colour between the first two action values. Each value is parsed with
 * Color.parseColor and interpolated by ArgbEvaluator, so each channel blends on its own. The two
 * subclasses differ only in the setter written: text colour or background colour. An empty or
 * unparseable colour, or fewer than two values, gives no holder, and a parse failure is logged as
 * a warning.
 */
package com.qq.e.dl.animation;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.parser.ActionData;
import com.qq.ads.comm.plugin.util.Logger;

class ColorAnimation extends AnimatorHolder.AnimatorBuilder {
    /**
     * Supplied by the subclass; decides which AnimatableView setter each frame calls.
     */
    private final Property<AnimatableView, Integer> property;

    private ColorAnimation(Property<AnimatableView, Integer> property) {
        this.property = property;
    }

    @Override
    PropertyValuesHolder[] createHolders(ActionData actionData) {
        if (actionData.values.length() < 2) {
            return null;
        }
        int fromColor;
        int toColor;
        try {
            String fromText = actionData.values.optString(0);
            if (TextUtils.isEmpty(fromText)) {
                return null;
            }
            // parseColor throws IllegalArgumentException for an unrecognised string, and the catch
            // below turns that into a null result.
            fromColor = Color.parseColor(fromText);
            String toText = actionData.values.optString(1);
            if (TextUtils.isEmpty(toText)) {
                return null;
            }
            toColor = Color.parseColor(toText);
        } catch (IllegalArgumentException e) {
            Logger.logWarning(this.propertyName, e.toString());
            return null;
        }
        PropertyValuesHolder[] holders = new PropertyValuesHolder[1];
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(this.property, new int[]{fromColor, toColor});
        // Without ArgbEvaluator the ints would be interpolated as plain numbers, which mixes bits
        // across channels instead of blending each channel.
        holder.setEvaluator(new ArgbEvaluator());
        holders[0] = holder;
        return holders;
    }

    public static class TextColorAnimation extends ColorAnimation {
        TextColorAnimation() {
            super(new Property<AnimatableView, Integer>(Integer.class, decrypt_string.decrypt(new int[]{16213, 55, 58, 39, 49, 48, 39, 22, 58, 57, 58, 39})) {
                @Override
                public Integer get(AnimatableView animatableView) {
                    // Returns 0 rather than reading the current text colour; the start colour
                    // comes from the action values.
                    return 0;
                }

                @Override
                public void set(AnimatableView animatableView, Integer num) {
                    animatableView.setTextColor(num);
                }
            });
        }
    }

    public static class BackgroundColorAnimation extends ColorAnimation {
        BackgroundColorAnimation() {
            super(new Property<AnimatableView, Integer>(Integer.class, decrypt_string.decrypt(new int[]{25706, 8, 11, 9, 1, 13, 24, 5, 31, 4, 14, 41, 5, 6, 5, 24})) {
                @Override
                public Integer get(AnimatableView animatableView) {
                    View view = animatableView.getView();
                    if (view == null) {
                        return 0;
                    }
                    Drawable background = view.getBackground();
                    // A background that is not a plain ColorDrawable reads as 0.
                    return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
                }

                @Override
                public void set(AnimatableView animatableView, Integer num) {
                    animatableView.setBackgroundColor(num);
                }
            });
        }
    }
}
