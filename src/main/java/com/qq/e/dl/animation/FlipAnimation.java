/*
 * Animates a two-colour gradient as a flip. A fraction running from 0 to 1 moves the blend region
 * between the two colours across the gradient, and each frame applies a rebuilt four-stop gradient
 * to the view. The action must hold exactly two values, and the second, read as an integer, sets
 * the direction. The colours and offsets come from the values bound to the view for this action,
 * and their first entry is parsed again on every set call.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.ValueParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.parser.ActionData;

import org.json.JSONArray;

class FlipAnimation extends AnimatorHolder.AnimatorBuilder {

    static class FlipProperty extends Property<AnimatableView, Float> {
        /**
         * Assigned by createHolders right after construction; while it is null, set does nothing.
         */
        private ActionData action;
        private boolean reverse;

        public FlipProperty(Class<Float> type, String name) {
            super(type, name);
        }

        @Override
        public Float get(AnimatableView object) {
            // Always 0; the holder's range of 0 to 1 is given explicitly.
            return 0.0f;
        }

        @Override
        public void set(final AnimatableView object, final Float value) {
            if (action == null || object == null) {
                return;
            }

            // Values are fetched from the view's binding for this action on every frame rather
            // than cached.
            final JSONArray boundValues = object.getBoundValues(action);
            if (boundValues == null || boundValues.length() <= 0) {
                return;
            }

            ValueParser.parseColorArray(
                ExpressionParser.asLiteral(boundValues.opt(0)),
                object.getPluginContext().getLoader(),
                new ValueParser.ObjectsCallback() {
                  @Override
                  public void onValues(Object[] result) {
                    // result[0] holds the colours and result[2] the offsets. Only the first two of
                    // each are used, and offsets default to 0 and 1.
                    int[] colors = (int[]) result[0];
                    float[] offsets = (float[]) result[2];
                    if (offsets == null) {
                      offsets = new float[]{0f, 1f};
                    }

                    int[] newColors = new int[4];
                    float[] newOffsets = new float[4];
                    float startOffset = offsets[0];
                    float endOffset = offsets[1];
                    float diff = endOffset - startOffset;
                    // Each colour gets two stops, and stops 1 and 2 bound the blend region. E.g.
                    // reverse with offsets 0 and 1: value 0.25 gives offsets 0, 0, 0.5, 1, and
                    // value 0.75 gives 0, 0.5, 1, 1.
                    if (reverse) {
                        newColors[0] = colors[0];
                        newColors[1] = colors[0];
                        newColors[2] = colors[1];
                        newColors[3] = colors[1];

                        newOffsets[0] = startOffset;
                        if (value <= 0.5) {
                            newOffsets[1] = startOffset;
                            newOffsets[2] = value * 2 * diff + startOffset;
                        } else {
                            newOffsets[1] = (value - 0.5f) * 2 * diff + startOffset;
                            newOffsets[2] = endOffset;
                        }
                        newOffsets[3] = endOffset;
                    } else {
                        newColors[0] = colors[0];
                        newColors[1] = colors[0];
                        newColors[2] = colors[1];
                        newColors[3] = colors[1];

                        newOffsets[0] = startOffset;
                        // Forward mode runs the other way: value 0.25 gives 0, 0.5, 1, 1, and
                        // value 0.75 gives 0, 0, 0.5, 1.
                        if (value <= 0.5f) {
                            newOffsets[1] = endOffset - value * 2 * diff;
                            newOffsets[2] = endOffset;
                        } else {
                            newOffsets[1] = startOffset;
                            newOffsets[2] = endOffset - (value - 0.5f) * 2 * diff;
                        }
                        newOffsets[3] = endOffset;
                    }
                    // Writes the four-stop arrays back into the parsed result, leaves its other
                    // entries as parsed and hands it to applyGradient.
                    result[0] = newColors;
                    result[2] = newOffsets;
                    object.applyGradient(result);
                  }
                });
        }
    }

    @Override
    PropertyValuesHolder[] createHolders(ActionData actionData) {
        if (actionData == null) {
            return null;
        }

        FlipProperty prop = new FlipProperty(Float.class, decrypt_string.decrypt(new int[]{32174, 204, 207, 205, 197, 201, 220, 193, 219, 192, 202, 233, 220, 207, 202, 199, 203, 192, 218}));
        prop.action = actionData;

        JSONArray jsonArray = actionData.values;
        if (jsonArray == null || jsonArray.length() != 2) {
            return null;
        }
        Object val = jsonArray.opt(1);
        if (val == null) {
            return null;
        }
        String currentIdx = val.toString();
        // Integer.parseInt throws NumberFormatException for a non-integer value; 0 selects
        // reverse, and any other integer selects forward.
        prop.reverse = Integer.parseInt(currentIdx) == 0;
        // The animated float always runs from 0 to 1; the action values serve only as the
        // direction flag and the bound gradient.
        return new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(prop, 0f, 1f)};

    }
}
