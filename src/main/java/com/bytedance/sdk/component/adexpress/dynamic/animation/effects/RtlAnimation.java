/*
 * Builds one animator that runs an encoded view property between 0 and 1, reversed to 1→0 when
 * RtlUtils reports a right-to-left context, and stores the settings index on the view as a tag.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.bytedance.sdk.component.adexpress.util.RtlUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RtlAnimation extends BaseAnimation {
    public RtlAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // Stores the index under a fixed tag key, where other code that reads the same key can
        // pick it up.
        view.setTag(2097610711, Integer.valueOf(settings.getIndex()));
        
        // Determine start and end values based on RTL setting
        float startValue = 0f;
        float endValue = 1f;
        
        // In a right-to-left context the pair becomes 1→0, so the same property runs in mirrored
        // order.
        if (view != null && RtlUtils.isRtl(view.getContext())) {
            float temp = startValue;
            startValue = endValue;
            endValue = temp;
        }
        
        // The duration is multiplied by 1000 because setDuration takes milliseconds, so 0.3
        // becomes 300 ms.
        ObjectAnimator rtlAnim = ObjectAnimator.ofFloat(
            view,
            decrypt_string.decrypt(new int[]{56178, 1, 26, 27, 28, 23, 36, 19, 30, 7, 23}),
            startValue, endValue)
            .setDuration((int)(1000.0 * settings.getDuration()));
        
        List<ObjectAnimator> animList = new ArrayList<>();
        animList.add(configureAnimator(rtlAnim));
        return animList;
    }
}
