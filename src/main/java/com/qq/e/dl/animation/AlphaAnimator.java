/*
 * Builds an alpha fade from an action's first two values, taken as start and end opacity. Both
 * must lie in 0..1. Out-of-range values, or fewer than two values, return no holder, so the action
 * yields no animator. The property reads the view's current alpha and writes through
 * AnimatableView.setAlpha.
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.parser.ActionData;

class AlphaAnimator extends AnimatorHolder.AnimatorBuilder {
  private final Property<AnimatableView, Float> alphaProperty =
          new Property<AnimatableView, Float>(
                  Float.class, decrypt_string.decrypt(new int[]{39809, 224, 237, 241, 233, 224})) {
            @Override
            public Float get(AnimatableView object) {
              View view = object.getView();
              // Without an attached view, the current alpha reports as fully opaque.
              return view == null ? 1f : view.getAlpha();
            }

            @Override
            public void set(AnimatableView object, Float value) {
              object.setAlpha(value);
            }
          };

  AlphaAnimator() {
  }

  @Override
  PropertyValuesHolder[] createHolders(ActionData actionData) {
    if (actionData.values.length() < 2) {
      return null;
    }
    // optDouble falls back to -1 for a missing or non-numeric entry, and the range check then
    // rejects it; e.g. ["a", 0.5] reads -1 and returns null.
    float fromAlpha = (float) actionData.values.optDouble(0, -1);
    if (fromAlpha > 1 || fromAlpha < 0) {
      return null;
    }
    float toAlpha = (float) actionData.values.optDouble(1, -1);
    if (toAlpha > 1 || toAlpha < 0) {
      return null;
    }

    PropertyValuesHolder[] result = new PropertyValuesHolder[1];
    result[0] = PropertyValuesHolder.ofFloat(alphaProperty, fromAlpha, toAlpha);

    return result;
  }
}
