/*
 * Builds one float keyframe track for alpha or a rotation. The superclass constructor calls
 * buildKeyframes for the widget's current value at fraction 0, then addKeyframe for each template
 * entry. createHolders sorts the track and extends it to 1 before wrapping it in a holder named by
 * the type's view property.
 */
package com.bytedance.adsdk.ugeno.keyframe;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.KeyframeType;
import com.bytedance.adsdk.ugeno.utils.NumberParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

import java.util.List;
import java.util.Map;

/** Keyframes of a one-number property (alpha, rotation). */
public class ScalarAnimator extends KeyframeBase {
    public ScalarAnimator(Context context, BaseWidget widget, String name, Map<Float, String> values) {
        super(context, widget, name, values);
    }

    @Override
    public void buildKeyframes() {
        float start;
        if (type == KeyframeType.ALPHA) {
            start = widget.getAlpha();
        } else if (type == KeyframeType.ROTATE_X) {
            start = widget.getRotationX();
        } else if (type == KeyframeType.ROTATE_Y) {
            start = widget.getRotationY();
        } else {
            // Any type other than alpha and the X and Y rotations starts from getExtraRotation,
            // which covers "rotate".
            start = widget.getExtraRotation();
        }
        keyframes.add(Keyframe.ofFloat(0f, start));
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        keyframes.add(Keyframe.ofFloat(fraction, NumberParser.parseFloat(value, 0f)));
    }

    @Override
    public List<PropertyValuesHolder> createHolders() {
        // This must run before the array is taken, because the frames arrive in map order; a track
        // ending at, say, 0.6 gets a copy of its last frame at 1.
        finishKeyframes();
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(type.getName(), keyframes.toArray(new Keyframe[0]));
        holder.setEvaluator(createEvaluator());
        holders.add(holder);
        return holders;
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }
}
