/*
 * Slides a view on one float property by the model's slide distance, converted from dp to pixels
 * and negated. One of four builds is chosen by comparing the model's direction with three
 * decrypted strings. The first build runs half-length legs and doubles the model's repeat count
 * before the shared configuration reads it. Two of the other builds reset the view's vertical
 * translation to 0 when the animation ends, and the last build does not.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class SlideBounceAnimation extends BaseAnimation {

    public SlideBounceAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        List<ObjectAnimator> list = new ArrayList<>();

        // equals is called on the direction, so the model must supply a non-null value. Any value
        // matching none of the three strings takes the last build.
        String direction = settings.getDirection();
        if (direction.equals(decrypt_string.decrypt(new int[]{12675, 225, 236, 247, 235}))) {
            addRepeatingSlide(list);
        } else if (direction.equals(decrypt_string.decrypt(new int[]{47947, 41, 42, 40, 32, 60, 42, 57, 47, 56}))) {
            addBounceSlide(list);
        } else if (direction.equals(decrypt_string.decrypt(new int[]{3621, 67, 74, 87, 82, 68, 87, 65, 86}))) {
            addBounceSlideDown(list);
        } else {
            addBounceSlideUp(list);
        }

        return list;
    }

    private void addRepeatingSlide(List<ObjectAnimator> list) {
        float distance = -DisplayUtils.dpToPx(AdEnvironment.getContext(), settings.getSlideDistance());
        // Integer division halves the millisecond total, so 1.25 s gives 625 ms and 1.001 s gives
        // 500 ms per leg.
        int firstPartDuration = (int) (settings.getDuration() * 1000) / 2;
        ObjectAnimator first = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{15233, 245, 243, 224, 239, 242, 237, 224, 245, 232, 238, 239, 216}), new float[]{0, distance}).setDuration(firstPartDuration);
        first.setInterpolator(new LinearInterpolator());
        first.setRepeatMode(ObjectAnimator.REVERSE);

        // This changes the model itself before configureAnimator reads the count. A count of 3
        // becomes 6 plays of half length, the same total time as 3 full plays. A count of 0 stays
        // 0 and still means infinite.
        settings.setRepeatCount(settings.getRepeatCount() * 2);
        list.add(configureAnimator(first));
    }

    private void addBounceSlide(List<ObjectAnimator> list) {
        float distance = -DisplayUtils.dpToPx(AdEnvironment.getContext(), settings.getSlideDistance());
        ObjectAnimator first = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{23421, 9, 15, 28, 19, 14, 17, 28, 9, 20, 18, 19, 36}), new float[]{0, distance}).setDuration((int) (settings.getDuration() * 1000));
        first.setInterpolator(new BounceInterpolator());
        // With an infinite repeat count, the end callback comes only when the animator is
        // cancelled or ended, which happens, for example, through the base cancel.
        first.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 每次动画结束都重置到一个特定的位置
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        list.add(configureAnimator(first));
    }

    private void addBounceSlideUp(List<ObjectAnimator> list) {
        float distance = -DisplayUtils.dpToPx(AdEnvironment.getContext(), settings.getSlideDistance());
        ObjectAnimator first = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{10635, 255, 249, 234, 229, 248, 231, 234, 255, 226, 228, 229, 210}), new float[]{0, distance}).setDuration((int) (settings.getDuration() * 1000));
        first.setInterpolator(new BounceInterpolator());
        // Same end reset as the previous build. Without it, as in the downward build, the view
        // would keep the last translation the animator set.
        first.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 每次动画结束都重置到一个特定的位置
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        list.add(configureAnimator(first));
    }

    /**
     * Adds no end listener, so the view keeps whatever translation the animator last applied.
     */
    private void addBounceSlideDown(List<ObjectAnimator> list) {
        float distance = -DisplayUtils.dpToPx(AdEnvironment.getContext(), settings.getSlideDistance());
        ObjectAnimator first = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{50871, 195, 197, 214, 217, 196, 219, 214, 195, 222, 216, 217, 238}), new float[]{0, distance}).setDuration((int) (settings.getDuration() * 1000));
        first.setInterpolator(new BounceInterpolator());
        list.add(configureAnimator(first));
    }
}
