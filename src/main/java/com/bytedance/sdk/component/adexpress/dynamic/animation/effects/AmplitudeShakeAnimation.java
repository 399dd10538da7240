/*
 * Creates one oscillating animator that drives an encoded view property out to the configured
 * amplitude and back twice, then passes it through the base class's configureAnimator.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class AmplitudeShakeAnimation extends BaseAnimation {
    public AmplitudeShakeAnimation(View targetView, AnimationModel settings) {
        super(targetView, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The animator spaces five keyframes evenly, so a duration of 1.2 runs 1200 ms with 300 ms
        // per segment, and the last value of 0 leaves the view at rest.
        float[] oscillationValues = new float[] {
            0f, settings.getAmplitude(), 0f, settings.getAmplitude(), 0f
        };
        
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(
            view, 
            decrypt_string.decrypt(new int[]{4704, 18, 15, 20, 1, 20, 9, 15, 14}),
            oscillationValues).setDuration((int) (1000.0 * settings.getDuration()));

        List<ObjectAnimator> animList = new ArrayList<>();
        animList.add(configureAnimator(shakeAnim));
        return animList;
    }
}
