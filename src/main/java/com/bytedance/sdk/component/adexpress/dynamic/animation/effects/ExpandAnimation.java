/*
 * Reveals a view by fading it in while growing it from zero to its laid-out size, either by
 * changing its layout height or, for one direction, by sliding it with translation while its
 * children shift the opposite way. createAnimators captures the starting size into fields, then
 * drives the inner holder's applyHeight from an integer animator through a custom Property. A
 * listener on the fade animator restores the original size when the fade ends. applyHeight reads
 * the captured fields, so it must run only after createAnimators.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ExpandAnimation extends BaseAnimation {
    /**
     * Created in createAnimators; both the size animator and the end listener reach applyHeight
     * through it.
     */
    private ViewHeightHolder heightHolder;
    /**
     * Layout-param sizes captured in createAnimators; applyHeight treats initialHeight as the
     * fully expanded reference.
     */
    private float initialHeight;
    private float initialWidth;
    
    public ExpandAnimation(View view, AnimationModel settings) {
        super(view, settings);
    }
    
    private class ViewHeightHolder {
        private View view;
        
        public ViewHeightHolder(View view) {
            this.view = view;
        }
        
        /**
         * Receives each animated value. In the translation direction, a value of 50 with
         * initialHeight 200 shifts the view down 150 and each child up 150, so the children keep
         * their screen position while the view's edge moves. Otherwise the value is written as the
         * layout height and a relayout is requested.
         */
        public void applyHeight(int height) {
            String direction = settings.getDirection();
            if (decrypt_string.decrypt(new int[]{46876, 104, 115, 108}).equals(direction)) {
                // Translation is applied to the animated view itself, layout changes to the held view
                if (ExpandAnimation.this.view instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) ExpandAnimation.this.view).getChildCount(); i++) {
                        ((ViewGroup) ExpandAnimation.this.view).getChildAt(i).setTranslationY(height - initialHeight);
                    }
                }
                ExpandAnimation.this.view.setTranslationY(initialHeight - height);
            } else {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
                view.requestLayout();
            }
        }
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // An image inside a DynamicBaseWidget is replaced by its parent widget, so the whole
        // widget is animated and the field keeps pointing at the widget afterwards.
        if (view instanceof ImageView && view.getParent() instanceof DynamicBaseWidget) {
            view = (View) view.getParent();
        }

        // Alpha is zeroed before the animator starts so the view does not appear at full opacity
        // first.
        view.setAlpha(0f);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view,
                decrypt_string.decrypt(new int[]{36817, 176, 189, 161, 185, 176}), 0f, 1f)
                .setDuration((int) (1000.0 * settings.getDuration()));

        String heightPropertyName;
        int heightValue;

        heightHolder = new ViewHeightHolder(view);
        // These are layout-param values, not measured sizes.
        int layoutHeight = view.getLayoutParams().height;
        initialHeight = layoutHeight;
        initialWidth = view.getLayoutParams().width;

        String direction = settings.getDirection();
        // For these two directions the end value is the layout width rather than the height, and
        // it is still passed to applyHeight.
        if (decrypt_string.decrypt(new int[]{2591, 115, 122, 121, 107}).equals(direction)
                || decrypt_string.decrypt(new int[]{55196, 238, 245, 251, 244, 232}).equals(direction)) {
            heightPropertyName = decrypt_string.decrypt(new int[]{18551, 0, 30, 19, 3, 31});
            heightValue = (int) initialWidth;
        } else {
            heightPropertyName = decrypt_string.decrypt(new int[]{13340, 116, 121, 117, 123, 116, 104});
            heightValue = layoutHeight;
        }
        // The Property's get is only consulted when no start value is given, and here both 0 and
        // the target are supplied.
        ObjectAnimator sizeAnimator = ObjectAnimator.ofInt(heightHolder,
                new Property<ViewHeightHolder, Integer>(Integer.class, heightPropertyName) {
                    @Override
                    public Integer get(ViewHeightHolder holder) {
                        return 0;
                    }

                    @Override
                    public void set(ViewHeightHolder holder, Integer value) {
                        holder.applyHeight(value);
                    }
                },
                new int[] {0, heightValue}).setDuration(
                (int) (1000.0 * settings.getDuration()));

        List<ObjectAnimator> animators = new ArrayList<>();
        // The fade animator must stay at index 0 because the listener below is attached through
        // get(0).
        animators.add(configureAnimator(fadeAnimator));
        animators.add(configureAnimator(sizeAnimator));

        animators.get(0).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the captured height when the fade ends; in the translation direction
                // initialHeight minus layoutHeight is 0, so all translations return to zero.
                heightHolder.applyHeight(layoutHeight);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean reverse) {
            }

            @Override
            public void onAnimationStart(Animator animation, boolean reverse) {
            }
        });

        return animators;
    }
}
