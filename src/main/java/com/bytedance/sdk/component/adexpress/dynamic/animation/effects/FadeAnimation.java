/*
 * Animates one float property of the view, named by a decrypted string, from 0 to 1 over the
 * model's duration. It also turns off child clipping on the three ancestors above the view, so the
 * view may draw outside their bounds.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class FadeAnimation extends BaseAnimation {

    public FadeAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(view,
                decrypt_string.decrypt(new int[]{34077, 111, 116, 109, 109, 113, 120, 75, 124, 113, 104, 120}),
                new float[]{0, 1}).setDuration((int) (settings.getDuration() * 1000));

        // Each ancestor is cast without a check, so the view must already sit three ViewGroups
        // deep when the base constructor calls this.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.setClipChildren(false);
        ViewGroup grandParent = (ViewGroup) parent.getParent();
        grandParent.setClipChildren(false);
        ViewGroup greatGrandParent = (ViewGroup) grandParent.getParent();
        greatGrandParent.setClipChildren(false);
        // Stores the model's fade tag on the view under a fixed integer key before the animator is
        // configured.
        view.setTag(2097610712, settings.getFadeTag());


        List<ObjectAnimator> list = new ArrayList<>();
        list.add(configureAnimator(fade));
        return list;
    }
}
