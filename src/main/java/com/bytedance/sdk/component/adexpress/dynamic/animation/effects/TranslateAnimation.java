/*
 * Moves a view between an offset and its resting position, with both offsets taken from the model
 * in dp. By default it runs from the offset back to rest, and when the repeat mode equals one
 * decrypted string it runs from rest out to the offset. The horizontal offset is mirrored for
 * right-to-left layouts.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.util.RtlUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class TranslateAnimation extends BaseAnimation {
    public TranslateAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        float translateX = DisplayUtils.dpToPx(AdEnvironment.getContext(), settings.getTranslateX());
        float translateY = DisplayUtils.dpToPx(AdEnvironment.getContext(), settings.getTranslateY());
        float startX = 0;
        float startY = 0;
        String repeatMode = settings.getRepeatMode();

        // The values swap here. For example, with translateX of 10 dp a matching mode runs X from
        // 0 to 10 dp in pixels, while any other mode runs it from 10 dp to 0.
        if (decrypt_string.decrypt(new int[]{64573, 79, 88, 75, 88, 79, 78, 88}).equals(repeatMode)) {
            startX = translateX;
            startY = translateY;
            translateX = 0;
            translateY = 0;
        }

        // Negating both ends mirrors the motion whichever way the swap left them, so a 10 dp
        // offset becomes -10 dp.
        if (RtlUtils.isRtl(view.getContext())) {
            translateX = -translateX;
            startX = -startX;
        }

        // Places the view at the animation's first value right away, before any start delay. Each
        // animator then runs from these values to startX and startY.
        view.setTranslationX(translateX);
        view.setTranslationY(translateY);

        ObjectAnimator translateXObj = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{41556, 32, 38, 53, 58, 39, 56, 53, 32, 61, 59, 58, 12}), new float[]{translateX, startX}).setDuration((int) (settings.getDuration() * 1000));
        ObjectAnimator translateYObj = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{39867, 207, 201, 218, 213, 200, 215, 218, 207, 210, 212, 213, 226}), new float[]{translateY, startY}).setDuration((int) (settings.getDuration() * 1000));

        List<ObjectAnimator> list = new ArrayList<>();
        list.add(configureAnimator(translateXObj));
        list.add(configureAnimator(translateYObj));
        return list;
    }
}
