/*
 * Scales a view on two float properties between 1 and target values from the model, with the
 * direction chosen by the repeat mode. The constructor then turns off child and padding clipping
 * on the ancestors so the scaled view can draw past them. That clipping change happens after the
 * base constructor has already built and configured the animators.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ScaleAnimation extends BaseAnimation {

    public ScaleAnimation(View view, AnimationModel settings) {
        super(view, settings);
        // The parent is always changed when present. The next two ancestors are changed only while
        // each one is a DynamicBaseWidget, and the chain stops at the first one that is not.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.setClipChildren(false);
            viewGroup.setClipToPadding(false);

            ViewGroup twoView = (ViewGroup) viewGroup.getParent();

            if (twoView != null && twoView instanceof DynamicBaseWidget) {
                twoView.setClipChildren(false);
                twoView.setClipToPadding(false);

                ViewGroup threeView = (ViewGroup) twoView.getParent();
                if (threeView != null && threeView instanceof DynamicBaseWidget) {
                    threeView.setClipChildren(false);
                    threeView.setClipToPadding(false);
                }
            }
        }
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        float targetScaleX = (float) settings.getScaleFrom();
        float targetScaleY = (float) settings.getScaleTo();
        String repeatMode = settings.getRepeatMode();
        // Both ends default to 1, the view's normal size, and only one end per axis is replaced.
        // For example, with targets 1.2 and a matching mode each axis runs from 1.2 to 1, and
        // otherwise from 1 to 1.2.
        float startScaleX = 1.0F;
        float endScaleX = 1.0F;
        float startScaleY = 1.0F;
        float endScaleY = 1.0F;

        // these modes scale from the target back to the original size, the others scale to the target
        if (decrypt_string.decrypt(new int[]{19129, 203, 220, 207, 220, 203, 202, 220}).equals(repeatMode) || decrypt_string.decrypt(new int[]{3078, 103, 106, 114, 99, 116, 104, 103, 114, 99, 43, 116, 99, 112, 99, 116, 117, 99}).equals(repeatMode)) {
            startScaleX = targetScaleX;
            startScaleY = targetScaleY;
        } else {
            endScaleX = targetScaleX;
            endScaleY = targetScaleY;
        }

        view.setTag(2097610710, settings.getTag());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{31074, 17, 1, 3, 14, 7, 58}), new float[]{startScaleX, endScaleX}).setDuration((int) (settings.getDuration() * 1000));

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{54296, 107, 123, 121, 116, 125, 65}), new float[]{startScaleY, endScaleY}).setDuration((int) (settings.getDuration() * 1000));

        List<ObjectAnimator> list = new ArrayList<>();
        list.add(configureAnimator(scaleX));
        // Both axes share duration, delay and repeat settings, so they stay in step.
        list.add(configureAnimator(scaleY));
        return list;
    }
}
