/*
 * Pairs one action with the ValueAnimator built for it and lets a group drive that animator by
 * fraction. The nested AnimatorBuilder is the base of every animation type. A subclass only
 * supplies PropertyValuesHolders from the action's values. buildAnimator wraps them in an
 * ObjectAnimator that targets the AnimatableView and takes the action's duration, repeat and
 * interpolator settings.
 */
package com.qq.e.dl.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.parser.ActionData;

public class AnimatorHolder {
  private static final boolean belowApi24 = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
  /**
   * Last fraction applied; an equal value on the next call returns early without touching the
   * animator.
   */
  private float lastFraction = 0f;
  boolean paused = false;
  public final ActionData action;
  public final ValueAnimator animator;

  public AnimatorHolder(ActionData action, ValueAnimator animator) {
    this.action = action;
    this.animator = animator;
  }

  void setFraction(float fraction) {
    if (lastFraction == fraction) {
      return;
    }

    lastFraction = fraction;

    // Below API 24, a whole-number fraction past 1 that ends on the last frame is clamped to 1
    if (belowApi24 && fraction > 1f) {
      int intFac = (int) fraction;
      // E.g. 3.0 in reverse mode is odd and becomes 1, while 2.0 in reverse mode stays 2.0; in
      // restart mode any whole number, such as 2.0, becomes 1.
      if (fraction == intFac && (action.isRestartMode() || (intFac % 2 == 1))) {
        fraction = 1f;
      }
    }

    animator.setCurrentFraction(fraction);
  }

  abstract static class AnimatorBuilder {
    /**
     * Used as the log tag when a subclass reports values it cannot parse.
     */
    String propertyName = decrypt_string.decrypt(new int[]{2918, 34, 42, 75, 39, 8, 15, 11, 7, 18, 15, 9, 8, 75, 36, 19, 15, 10, 2, 3, 20});

    AnimatorHolder buildAnimator(ActionData actionData, AnimatableView animatable) {
      if (actionData == null || animatable == null) {
        return null;
      }
      PropertyValuesHolder[] result = createHolders(actionData);
      if (result == null || result.length <= 0) {
        return null;
      }

      // In native mode repeatCount and repeatMode are passed through unchanged and no start delay
      // is set.
      if (AnimationManager.useNativeAnimator) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setValues(result);
        animator.setTarget(animatable);
        animator.setDuration(actionData.duration);
        animator.setRepeatCount(actionData.repeatCount);
        animator.setRepeatMode(actionData.repeatMode);
        animator.setInterpolator(Interpolators.createInterpolator(actionData));
        return new AnimatorHolder(actionData, animator);
      } else {
        ValueAnimator animator = new ObjectAnimator();
        animator.setValues(result);
        animator.setTarget(animatable);
        animator.setStartDelay(actionData.startDelay);
        animator.setDuration(actionData.duration);
        animator.setInterpolator(Interpolators.createInterpolator(actionData));

        // With a repeat interval and a positive count, repeats are left to RepeatListener and the
        // animator keeps its default of no repeat. Otherwise a negative count, e.g. -1, becomes
        // INFINITE.
        if (actionData.repeatInterval > 0 && actionData.repeatCount > 0) {
          animator.addListener(new RepeatListener(actionData));
        } else {
          animator.setRepeatCount(actionData.repeatCount < 0 ? ValueAnimator.INFINITE : actionData.repeatCount);
          if (actionData.isReverseMode()) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
          }
        }

        return new AnimatorHolder(actionData, animator);
      }
    }

    abstract PropertyValuesHolder[] createHolders(ActionData actionData);
  }

}
