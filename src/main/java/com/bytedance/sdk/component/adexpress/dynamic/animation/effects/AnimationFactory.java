/*
 * Chooses and constructs the effect class for a view from the animation type in its settings,
 * after turning off child clipping on the view's parent and grandparent. The single instance is
 * created lazily by getInstance with double-checked locking. createAnimation is a chain of string
 * comparisons in which the first match wins, and any unmatched type yields null.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effects;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.model.AnimationModel;
import com.common.decrypt_string;

public class AnimationFactory {
    
    /**
     * volatile makes the fully constructed instance visible to other threads before they skip the
     * lock in getInstance.
     */
    private static volatile AnimationFactory instance;
    
    private AnimationFactory() {
        // Private constructor for singleton pattern
    }
    
    public static AnimationFactory getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AnimationFactory.class) {
                if (instance == null) {
                    instance = new AnimationFactory();
                }
            }
        }
        return instance;
    }
    
    public BaseAnimation createAnimation(View view, AnimationModel settings) {
        // No settings means no animation, and callers receive null just as they do for an unknown
        // type.
        if (settings == null) {
            return null;
        }
        
        // Clipping is turned off on the parent and grandparent so an effect that moves or grows
        // the view past its parent's bounds is still drawn; each parent is cast to ViewGroup, so
        // it must be one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).setClipChildren(false);
        }
        
        if (view.getParent() != null && view.getParent().getParent() != null) {
            ((ViewGroup) view.getParent().getParent()).setClipChildren(false);
        }
        
        String animType = settings.getAnimationType();
        // Each branch calls equals on the decoded constant rather than on the type, so a null type
        // matches nothing and falls through to the final null.
        if (decrypt_string.decrypt(new int[]{25259, 216, 200, 202, 199, 206}).equals(animType)) {
            return new ScaleAnimation(view, settings);
        }
        if (decrypt_string.decrypt(new int[]{17430, 98, 100, 119, 120, 101, 122, 119, 98, 115}).equals(settings.getAnimationType())) {
            return new TranslateAnimation(view, settings);
        }
        if (decrypt_string.decrypt(new int[]{57047, 165, 190, 167, 167, 187, 178}).equals(animType)) {
            return new FadeAnimation(view, settings);
        }
        if (decrypt_string.decrypt(new int[]{25994, 231, 235, 248, 251, 255, 239, 239}).equals(settings.getAnimationType())) {
            return new TagFadeAnimation(view, settings);
        }
        if (decrypt_string.decrypt(new int[]{56656, 39, 49, 55, 55, 60, 53}).equals(settings.getAnimationType())) {
            return new ShakeAnimation(view, settings);
        }
        if (decrypt_string.decrypt(new int[]{1610, 57, 34, 35, 36, 47}).equals(settings.getAnimationType())) {
            return new RtlAnimation(view, settings);
        }
        if (decrypt_string.decrypt(new int[]{49135, 156, 152, 134, 129, 136}).equals(settings.getAnimationType())) {
            return new AmplitudeShakeAnimation(view, settings);
        }
        if (decrypt_string.decrypt(new int[]{21767, 97, 102, 99, 98}).equals(settings.getAnimationType())) {
            return new AlphaAnimation(view, settings);
        }
        if (decrypt_string.decrypt(new int[]{47947, 57, 62, 41, 2, 37}).equals(settings.getAnimationType())) {
            return new ExpandAnimation(view, settings);
        }
        if (decrypt_string.decrypt(new int[]{25407, 77, 80, 75, 94, 75, 90}).equals(settings.getAnimationType())) {
            return new RotateAnimation(view, settings);
        }
        if (decrypt_string.decrypt(new int[]{15543, 212, 194, 195, 254, 217}).equals(settings.getAnimationType())) {
            return new SlideInAnimation(view, settings);
        }

        if (decrypt_string.decrypt(new int[]{46006, 197, 194, 196, 211, 194, 213, 222}).equals(settings.getAnimationType())) {
            return new ImageFadeAnimation(view, settings);
        }

        if (decrypt_string.decrypt(new int[]{1558, 116, 121, 99, 120, 117, 115}).equals(settings.getAnimationType())) {
            return new SlideBounceAnimation(view, settings);
        }

        // Unrecognised types end here, so a new effect needs its own branch above.
        return null;
    }

}
