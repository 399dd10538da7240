/*
 * Animates a single integer between the first two action values. Each value is converted through
 * ExpressionParser.asLiteral(...).asInt with no context objects, and every frame is written
 * through AnimatableView.setIntValue. Fewer than two values gives no holder.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.parser.ActionData;

import org.json.JSONArray;
import org.json.JSONObject;

class IntAnimation extends AnimatorHolder.AnimatorBuilder {
    private final Property<AnimatableView, Integer> intProperty = new Property<AnimatableView, Integer>(Integer.class, decrypt_string.decrypt(new int[]{49692, 126, 115, 110, 120, 121, 110, 75, 117, 120, 104, 116})) {
        @Override
        public Integer get(AnimatableView animatableView) {
            // Returns 0 instead of reading the view; the start comes from the first value.
            return 0;
        }

        @Override
        public void set(AnimatableView animatableView, Integer num) {
            animatableView.setIntValue(num);
        }
    };

    IntAnimation() {
    }

    @Override
    PropertyValuesHolder[] createHolders(ActionData actionData) {
        JSONArray values = actionData.values;
        if (values.length() < 2) {
            return null;
        }
        PropertyValuesHolder[] holders = new PropertyValuesHolder[1];
        int from = ExpressionParser.asLiteral(values.opt(0)).asInt(new JSONObject[0]);
        int to = ExpressionParser.asLiteral(values.opt(1)).asInt(new JSONObject[0]);
        holders[0] = PropertyValuesHolder.ofInt(this.intProperty, new int[]{from, to});
        return holders;
    }
}
