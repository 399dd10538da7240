package com.bytedance.adsdk.ugeno.keyframe;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.KeyframeType;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keyframes of one animated property of a widget: the widget's current value starts the track
 * (buildKeyframes), each template entry (fraction to value text) adds a frame, and the holders
 * drive the view.
 */
public abstract class KeyframeBase {
    protected final Context context;
    protected final BaseWidget widget;
    protected final KeyframeType type;
    protected final List<Keyframe> keyframes = new ArrayList<>();
    protected final List<PropertyValuesHolder> holders = new ArrayList<>();

    public KeyframeBase(Context context, BaseWidget widget, String name, Map<Float, String> values) {
        this.context = context;
        this.widget = widget;
        this.type = KeyframeType.parse(name);
        buildKeyframes();
        if (values != null) {
            for (Map.Entry<Float, String> entry : values.entrySet()) {
                if (entry.getKey() != null) {
                    addKeyframe(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public abstract void buildKeyframes();

    public abstract void addKeyframe(float fraction, String value);

    public abstract List<PropertyValuesHolder> createHolders();

    public abstract TypeEvaluator createEvaluator();

    /** Sorts the frames by fraction; a track that stops short of the end holds its last value there. */
    protected void finishKeyframes() {
        finish(keyframes);
    }

    protected static void finish(List<Keyframe> frames) {
        java.util.Collections.sort(frames, new java.util.Comparator<Keyframe>() {
            @Override
            public int compare(Keyframe a, Keyframe b) {
                return Float.compare(a.getFraction(), b.getFraction());
            }
        });
        if (!frames.isEmpty() && frames.get(frames.size() - 1).getFraction() < 1f) {
            Keyframe last = frames.get(frames.size() - 1);
            Keyframe end = last.clone();
            end.setFraction(1f);
            frames.add(end);
        }
    }
}
