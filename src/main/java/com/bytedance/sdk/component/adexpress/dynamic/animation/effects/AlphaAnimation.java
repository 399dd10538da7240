/*
 * Builds the single opacity animator for a dynamic view: percent opacities from the settings
 * become 0–1 values, which may be swapped according to the mode and offset, and the animator is
 * then passed through the base class's configureAnimator.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class AlphaAnimation extends BaseAnimation {
    public AlphaAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // Opacities are divided by 100, so a start of 20 and an end of 80 become 0.2 and 0.8.
        float startValue = settings.getStartOpacity() / 100f;
        float endValue = settings.getEndOpacity() / 100f;

        String alphaMode = settings.getAlphaMode();
        // When the mode equals the encoded name and the offset is zero or negative, the pair is
        // swapped, so 0.2→0.8 plays as 0.8→0.2.
        if (decrypt_string.decrypt(new int[]{1914, 8, 31, 12, 31, 8, 9, 31}).equals(alphaMode) && settings.getOffset() <= 0.0) {
            float temp = startValue;
            startValue = endValue;
            endValue = temp;
        }

        // The starting alpha is set before the animator runs, so the view already shows it.
        view.setAlpha(startValue);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(
            view,
            decrypt_string.decrypt(new int[]{35429, 4, 9, 21, 13, 4}),
            startValue, endValue).setDuration((int) (1000.0 * settings.getDuration()));

        List<ObjectAnimator> animList = new ArrayList<>();
        animList.add(configureAnimator(alphaAnim));
        return animList;
    }
}
