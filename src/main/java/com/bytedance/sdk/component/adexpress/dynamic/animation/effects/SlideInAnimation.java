/*
 * Slides a view in from a horizontal offset equal to its layout width. At the same time it
 * animates a second float property, named by a decrypted string, from 0 to 1, both over the
 * model's duration.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class SlideInAnimation extends BaseAnimation {

    public SlideInAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // Layout params must already be set when the base constructor runs. A match-parent or
        // wrap-content width is a negative constant, giving an offset of -1 or -2 px.
        int screenWidth = view.getLayoutParams().width;
        // The view moves to the offset immediately, not only when the animator's first frame runs.
        view.setTranslationX(screenWidth);

        ObjectAnimator translateX = ObjectAnimator.ofFloat(view,
                decrypt_string.decrypt(new int[]{22850, 54, 48, 35, 44, 49, 46, 35, 54, 43, 45, 44, 26}),
                new float[]{screenWidth, 0}).setDuration((int) (settings.getDuration() * 1000));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view,
                decrypt_string.decrypt(new int[]{35431, 6, 11, 23, 15, 6}),
                new float[]{0, 1f}).setDuration((int) (settings.getDuration() * 1000));

        List<ObjectAnimator> list = new ArrayList<>();
        list.add(configureAnimator(translateX));
        list.add(configureAnimator(alpha));
        return list;
    }
}
