/*
 * Builds one ARGB-blended keyframe track for a colour property. The superclass constructor seeds a
 * frame at fraction 0, and each template value becomes an int frame through
 * GradientParser.parseColor. createHolders then sorts and closes the track before wrapping it in a
 * holder for the view property named by the type.
 */
package com.bytedance.adsdk.ugeno.keyframe;

import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.utils.GradientParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

import java.util.List;
import java.util.Map;

/** Keyframes of a colour property, blended in ARGB; the track starts from transparent. */
public class FloatsAnimator extends KeyframeBase {
    public FloatsAnimator(Context context, BaseWidget widget, String name, Map<Float, String> values) {
        super(context, widget, name, values);
    }

    @Override
    public void buildKeyframes() {
        // The start frame is the int 0, which ArgbEvaluator treats as fully transparent black
        // rather than the widget's current colour.
        keyframes.add(Keyframe.ofInt(0f, 0));
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        keyframes.add(Keyframe.ofInt(fraction, GradientParser.parseColor(value)));
    }

    @Override
    public List<PropertyValuesHolder> createHolders() {
        finishKeyframes();
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(type.getName(), keyframes.toArray(new Keyframe[0]));
        holder.setEvaluator(createEvaluator());
        holders.add(holder);
        return holders;
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new ArgbEvaluator();
    }
}
