package com.qq.e.dl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.qq.e.dl.parser.ActionData;

/**
 * Repeats an animation repeatCount more times, each after a pause of repeatInterval ms.
 */
class RepeatListener extends AnimatorListenerAdapter {
    private final ActionData action;
    private int repeated;

    RepeatListener(ActionData action) {
        this.action = action;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (repeated >= action.repeatCount) {
            return;
        }
        repeated++;
        animation.setStartDelay(action.repeatInterval);
        animation.start();
    }
}
