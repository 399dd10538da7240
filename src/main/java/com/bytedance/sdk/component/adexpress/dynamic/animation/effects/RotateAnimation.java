/*
 * Turns the view through one float property, named by a decrypted string, from 0 to 360 over the
 * model's duration, with delay, repeats and interpolator applied by the shared configuration.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RotateAnimation extends BaseAnimation {

    public RotateAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view,
                decrypt_string.decrypt(new int[]{41838, 28, 1, 26, 15, 26, 7, 1, 0}),
                new float[]{0, 360}).setDuration((int) (settings.getDuration() * 1000));

        List<ObjectAnimator> list = new ArrayList<>();
        list.add(configureAnimator(rotate));
        return list;
    }
}
