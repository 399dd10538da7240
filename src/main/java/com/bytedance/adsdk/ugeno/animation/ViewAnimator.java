/*
 * Builds and drives one property animation for a widget from an AnimationInfo. createAnimator must
 * run before start or cancel do anything. It turns each keyframe property into
 * PropertyValuesHolders through a class chosen by the property's animator type, and adds holders
 * from a shape helper built from propertyJson. It then applies timing, repeat and interpolator
 * settings to an ObjectAnimator on the widget's content view. The helper is kept so draw and
 * onSizeChanged can forward to it.
 */
package com.bytedance.adsdk.ugeno.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;

import com.bytedance.adsdk.ugeno.keyframe.FloatsAnimator;
import com.bytedance.adsdk.ugeno.keyframe.KeyframeAnimator;
import com.bytedance.adsdk.ugeno.keyframe.KeyframeBase;
import com.bytedance.adsdk.ugeno.keyframe.ScalarAnimator;
import com.bytedance.adsdk.ugeno.shape.ShapeBase;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ViewAnimator {
    private BaseWidget target;
    private AnimationInfo info;
    /**
     * Set only by createAnimator. It stays null until then, so start and cancel do nothing before
     * that call.
     */
    private ValueAnimator animator;
    private ShapeBase currentHelper;
    /**
     * Count already converted by AnimationParser.toRepeatCount, stored so start can check it.
     */
    private int repeatCount;
    private Context context;
    public ViewAnimator(Context context, BaseWidget target, AnimationInfo info) {
        this.target = target;
        this.info = info;
        this.context = context;
    }

    public void start() {
        if (animator != null && repeatCount != -2) {
            animator.start();
        }
    }

    public void cancel(){
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Returns null when info or target is missing. Otherwise each call builds a new animator and
     * replaces the stored one; the shape helper is replaced only when propertyJson is present.
     */
    public ValueAnimator createAnimator() {
        if (info == null || target == null) {
            return null;
        }

        Map<String, TreeMap<Float,String>> keyframes = info.getKeyframes();
        List<PropertyValuesHolder> holders = new ArrayList<>();
        if (keyframes != null && !keyframes.isEmpty()) {
            for (Map.Entry<String, TreeMap<Float,String>> frameEntry : keyframes.entrySet()){
                KeyframeBase animator = null;
                if (frameEntry == null) {
                    continue;
                }
                String t = frameEntry.getKey();
                // Property names whose animator type matches none of the three compared strings
                // leave animator null and add no holders.
                String type = KeyframeType.parse(t).getAnimatorType();
                if (type.equals(decrypt_string.decrypt(new int[]{55950 ,231 ,224 ,250}))) {
                    animator = new FloatsAnimator(context , target , t , frameEntry.getValue());
                } else if (type.equals(decrypt_string.decrypt(new int[]{62280 ,46 ,36 ,39 ,41 ,60}))) {
                    animator = new ScalarAnimator(context , target , t , frameEntry.getValue());
                } else if (type.equals(decrypt_string.decrypt(new int[]{9883 ,235 ,244 ,242 ,245 ,239}))) {
                    animator = new KeyframeAnimator(context , target , t , frameEntry.getValue());
                }
                if (animator != null) {
                    // Holders from every keyframe class and from the shape end up on the same
                    // ObjectAnimator, so they share one duration, delay and interpolator.
                    holders.addAll(animator.createHolders());
                }
            }

        }

        JSONObject shapeJson = info.getPropertyJson();
        if (shapeJson != null) {
            // The factory result may be null; the shape then adds no holders, and draw and
            // onSizeChanged do nothing.
            currentHelper = ShapeBase.ShapeFactory.create(target , shapeJson);
            if (currentHelper != null) {
                holders.addAll(currentHelper.createAnimators());
            }
        }


        // With no holders the array is empty, and the animator is still created and configured.
        ValueAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder(target.getContentView() , holders.toArray(new PropertyValuesHolder[0]));

       // The JSON count and ValueAnimator's repeat count differ by one run, so the count is
       // converted before setRepeatCount.
       repeatCount = AnimationParser.toRepeatCount(info.getRepeatCount());
        valueAnimator.setDuration(info.getDuration());
        if (repeatCount != -2) {
            valueAnimator.setRepeatCount(repeatCount);
        }
        valueAnimator.setStartDelay(info.getStartDelay());
        // Both helpers call equals on their argument, so the repeat mode and interpolator strings
        // must be non-null here.
        valueAnimator.setRepeatMode(AnimationParser.parseRepeatMode(info.getRepeatMode()));
        valueAnimator.setInterpolator(AnimationParser.parseInterpolator(info.getInterpolator()));

        animator = valueAnimator;
        return valueAnimator;
    }

    public void draw(Canvas canvas) {
        if (currentHelper != null) {
            currentHelper.draw(canvas);
        }
    }
    public void onSizeChanged(int w, int h) {
        if (currentHelper != null) {
            currentHelper.onSizeChanged(w,h);
        }
    }
}
