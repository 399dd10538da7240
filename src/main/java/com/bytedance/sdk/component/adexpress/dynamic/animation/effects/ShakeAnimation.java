/*
 * Shakes a view sideways by animating one float property, named by a decrypted string, through 0,
 * +20 dp, 0, -20 dp and back to 0 within a single duration. The shared delay, repeat and
 * interpolator settings apply on top.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ShakeAnimation extends BaseAnimation {

    public ShakeAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The five values are spaced evenly over the animation fraction, so with a linear
        // interpolator a 0.8 s duration gives 200 ms per leg.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view,
                decrypt_string.decrypt(new int[]{42433, 181, 179, 160, 175, 178, 173, 160, 181, 168, 174, 175, 153}),
                new float[]{0, DisplayUtils.dpToPx(AdEnvironment.getContext(), 20), 0, -DisplayUtils.dpToPx(AdEnvironment.getContext(), 20), 0}).setDuration((int) (settings.getDuration() * 1000));

        List<ObjectAnimator> list = new ArrayList<>();
        list.add(configureAnimator(translateX));
        return list;
    }
}
