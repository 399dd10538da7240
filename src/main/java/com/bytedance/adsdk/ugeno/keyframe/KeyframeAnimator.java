/*
 * Builds two parallel keyframe tracks for a two-part transform (translate or scale) and turns each
 * track into a PropertyValuesHolder that uses float interpolation. Keyframe values arrive as
 * two-element JSON arrays. buildKeyframes seeds both tracks at fraction 0 with the widget's
 * current X and Y values. addKeyframe then adds one point to each track for every key, adding to
 * both tracks or to neither. createHolders finishes the lists and builds one holder per track,
 * named from the type name plus a fixed suffix. The first track lives in the inherited keyframes
 * list and the second in secondKeyframes.
 */
package com.bytedance.adsdk.ugeno.keyframe;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.animation.KeyframeType;
import com.bytedance.adsdk.ugeno.utils.DimensionParser;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class KeyframeAnimator extends KeyframeBase {

    /**
     * Second-component track (Y for translate and scale), filled point for point alongside the
     * inherited keyframes list.
     */
    private List<Keyframe> secondKeyframes = new ArrayList<>();

    public KeyframeAnimator(Context context, BaseWidget widget, String name, Map<Float, String> values) {
        super(context, widget, name, values);
    }

    @Override
    public void buildKeyframes() {
        Keyframe fk = null;
        Keyframe sk = null;
        // For any other type no seed is made, so the tracks hold only what addKeyframe adds.
        switch (type) {
            case TRANSLATE:
                fk = Keyframe.ofFloat(0.0F, widget.getTranslationX());
                sk = Keyframe.ofFloat(0.0F, widget.getTranslationY());
                break;
            case SCALE:
                fk = Keyframe.ofFloat(0.0F, widget.getScaleX());
                sk = Keyframe.ofFloat(0.0F, widget.getScaleY());
                break;
        }

        if (fk != null) {
            keyframes.add(fk);
        }

        if (sk != null) {
            secondKeyframes.add(sk);
        }
    }

    @Override
    public void addKeyframe(float key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            Keyframe firstKeyFrame, secondKeyFrame;
            JSONArray djo = new JSONArray(value);

            // Only exactly two values are accepted: "[10, 20]" gives first 10 and second 20, while
            // "[10]" or malformed JSON adds nothing to either track.
            if (djo.length() != 2) {
                return;
            }

            float first = (float) djo.optDouble(0);
            float second = (float) djo.optDouble(1);
            // Translate values are given in dip and converted to pixels; scale values are used as
            // they are.
            if (type == KeyframeType.TRANSLATE) {
                first = DimensionParser.dipToPx(context, first);
                second = DimensionParser.dipToPx(context, second);
            }

            firstKeyFrame = Keyframe.ofFloat(key, first);
            keyframes.add(firstKeyFrame);
            secondKeyFrame = Keyframe.ofFloat(key, second);
            secondKeyframes.add(secondKeyFrame);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<PropertyValuesHolder> createHolders() {
        String name = type.getName();
        finishKeyframes();
        // The holder's property name is the type name plus a fixed suffix; the second holder uses
        // a different suffix, so each track drives its own property.
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(name + decrypt_string.decrypt(new int[]{9390, 246}), keyframes.toArray(new Keyframe[0]));
        holders.add(holder);
        PropertyValuesHolder secondHolder = PropertyValuesHolder.ofKeyframe(name + decrypt_string.decrypt(new int[]{56366, 119}), secondKeyframes.toArray(new Keyframe[0]));
        holders.add(secondHolder);
        // createEvaluator here returns a new FloatEvaluator every time, so both holders always get
        // one.
        TypeEvaluator e = createEvaluator();
        if (e != null) {
            holder.setEvaluator(e);
            secondHolder.setEvaluator(e);
        }
        // holders is inherited and only appended to here, so a second call adds another pair.
        return holders;
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }
}
