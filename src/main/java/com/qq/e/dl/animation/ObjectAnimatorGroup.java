/*
 * ObjectGroupBuilder builds this from the holders collected under one group name. The constructor
 * copies each holder's animator into the set. After that, start, pause and resume act on the set
 * alone.
 */
package com.qq.e.dl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Native path: the group's animators run together in one AnimatorSet, which pauses and resumes
 * them.
 */
class ObjectAnimatorGroup extends AnimationGroup {
    private final AnimatorSet set = new AnimatorSet();

    private ObjectAnimatorGroup(List<AnimatorHolder> holders) {
        List<Animator> animators = new ArrayList<>(holders.size());
        for (AnimatorHolder holder : holders) {
            animators.add(holder.animator);
        }
        // All animators begin together, each with its own duration, so the set ends only once the
        // longest has ended.
        set.playTogether(animators);
    }

    @Override
    public void start() {
        set.start();
    }

    @Override
    public void start(final Runnable onEnd) {
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the listener first means a later start() does not run this onEnd again.
                animation.removeListener(this);
                onEnd.run();
            }
        });
        set.start();
    }

    @Override
    public void pause() {
        set.pause();
    }

    @Override
    public void resume() {
        set.resume();
    }

    static class ObjectGroupBuilder extends AnimationGroupBuilder {
        ObjectGroupBuilder(String name) {
            super(name);
        }

        @Override
        AnimationGroup build() {
            return new ObjectAnimatorGroup(holders);
        }
    }
}
