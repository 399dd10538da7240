/*
 * PropertyGroupBuilder builds this. The constructor sums each holder's span into one driver. The
 * driver's update listener hands its animated value, a time in ms, to seek, which sets each
 * holder's fraction. Start, pause and resume act only on the driver.
 */
package com.qq.e.dl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.List;

/**
 * Non-native path: one driver runs over the group's whole time and seeks every animator to its own
 * fraction (time after its start delay over its duration), so repeats show as fractions above 1.
 */
class PropertyAnimatorGroup extends AnimationGroup {
    private final List<AnimatorHolder> holders;
    private final ValueAnimator driver;

    private PropertyAnimatorGroup(List<AnimatorHolder> holders) {
        this.holders = holders;
        long total = 0;
        boolean infinite = false;
        for (AnimatorHolder holder : holders) {
            int repeats = holder.action.repeatCount;
            if (repeats < 0) {
                infinite = true;
            }
            // A holder ends at its delay plus duration times (repeats + 1), and a negative repeat
            // count counts as one play here. Example: delay 200, duration 300, repeatCount 2 gives
            // 200 + 300 * 3 = 1100 ms.
            long end = holder.action.startDelay + (long) holder.action.duration * (Math.max(repeats, 0) + 1);
            total = Math.max(total, end);
        }
        driver = ValueAnimator.ofFloat(0f, total);
        // At least 1 ms, so a group whose holders all last 0 still runs for 1 ms.
        driver.setDuration(Math.max(total, 1));
        // A null interpolator gives linear timing, so the animated value equals the elapsed ms.
        driver.setInterpolator(null);
        if (infinite) {
            driver.setRepeatCount(ValueAnimator.INFINITE);
        }
        driver.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                seek((Float) animation.getAnimatedValue());
            }
        });
    }

    private void seek(float time) {
        for (AnimatorHolder holder : holders) {
            // A paused holder keeps its last fraction, and a duration of 0 or less is skipped so
            // it is never divided by.
            if (holder.paused || holder.action.duration <= 0) {
                continue;
            }
            float fraction = Math.max(0f, (time - holder.action.startDelay) / holder.action.duration);
            if (holder.action.repeatCount >= 0) {
                // A finite repeat count holds the fraction at repeatCount + 1. For the holder
                // above, time 1400 gives (1400 - 200) / 300 = 4, which is capped to 3.
                fraction = Math.min(fraction, holder.action.repeatCount + 1);
            }
            holder.setFraction(fraction);
        }
    }

    @Override
    public void start() {
        driver.start();
    }

    @Override
    public void start(final Runnable onEnd) {
        driver.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the listener first means a later start() does not run this onEnd again.
                animation.removeListener(this);
                onEnd.run();
            }
        });
        driver.start();
    }

    @Override
    public void pause() {
        driver.pause();
    }

    @Override
    public void resume() {
        driver.resume();
    }

    static class PropertyGroupBuilder extends AnimationGroupBuilder {
        PropertyGroupBuilder(String name) {
            super(name);
        }

        @Override
        AnimationGroup build() {
            return new PropertyAnimatorGroup(holders);
        }
    }
}
