/*
 * Animates four insets of a view, either all four by one shared number or each side separately. If
 * the first action value is a plain value, it and the second value become one integer that is
 * copied to all four sides. Otherwise the values hold a [start, end] pair per side, and a custom
 * evaluator interpolates each side on its own. Every number is resolved through
 * ExpressionParser.asLiteral(...).asValue().resolve(0, 0).
 */
package com.qq.e.dl.animation;

import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.util.Property;

import com.common.decrypt_string;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.parser.ActionData;

import org.json.JSONArray;
import org.json.JSONObject;

class RectAnimation extends AnimatorHolder.AnimatorBuilder {

  private static class RectEvaluator implements TypeEvaluator<int[]> {

    /**
     * One array is reused for every frame, so the setter receives the same instance each time, and
     * sides that start at -1 stay -1.
     */
    private final int[] result = new int[]{-1, -1, -1, -1};

    @Override
    public int[] evaluate(float fraction, int[] startValue, int[] endValue) {
      for (int i = 0; i < result.length; i++) {
        int start = startValue[i];
        // A negative start marks an unused side, which stays -1. E.g. start [10, -1, 0, -1] and
        // end [20, -1, 40, -1] at fraction 0.5 give [15, -1, 20, -1].
        if (start < 0) {
          continue;
        }
        int end = endValue[i];
        result[i] = (int) (start + (end - start) * fraction);
      }
      return result;
    }
  }

  private final Property<AnimatableView, int[]> rectProperty =
          new Property<AnimatableView, int[]>(
                  int[].class, decrypt_string.decrypt(new int[]{26291, 215, 218, 213, 213, 241, 220, 193, 215, 214, 193, 225, 210, 215, 218, 198, 192})) {
            @Override
            public void set(AnimatableView animatableView, int[] rect) {
              animatableView.setRect(rect);
            }

            @Override
            public int[] get(AnimatableView animatableView) {
              // Reports zeros; the current rect is never read from the view.
              return new int[4];
            }
          };

  private final Property<AnimatableView, Integer> uniformProperty =
          new Property<AnimatableView, Integer>(
                  Integer.class, decrypt_string.decrypt(new int[]{17129, 154, 136, 132, 140, 171, 134, 155, 141, 140, 155, 187, 136, 141, 128, 156, 154})) {
            @Override
            public void set(AnimatableView animatableView, Integer value) {
              animatableView.setRect(new int[]{value, value, value, value});
            }

            @Override
            public Integer get(AnimatableView animatableView) {
              return 0;
            }
          };

  private PropertyValuesHolder createUniformHolder(Object uniformlyAttr, JSONArray jsonArray) {
    int fromUniformInset = ExpressionParser.asLiteral(uniformlyAttr).asValue().resolve(0, 0);
    int toUniformInset = ExpressionParser.asLiteral(jsonArray.opt(1)).asValue().resolve(0, 0);
    return PropertyValuesHolder.ofInt(uniformProperty, fromUniformInset, toUniformInset);
  }

  private PropertyValuesHolder createRectHolder(JSONArray fromInset, JSONArray toInset) {
    int[] startValue = new int[]{-1, -1, -1, -1};
    int[] endValue = new int[]{-1, -1, -1, -1};
    // Reads at most four sides and no more than the number of values; e.g. three values fill sides
    // 0 to 2 and leave side 3 at -1.
    int dim = Math.min(toInset.length(), 4);
    // Each side holds a [start, end] pair; the first pair is passed in, the rest are read by index
    int i = 0;
    do {
      // A side whose entry is missing, not an array, or shorter than two keeps -1, and the
      // evaluator skips it.
      if (fromInset != null && fromInset.length() > 1) {
        startValue[i] = ExpressionParser.asLiteral(fromInset.opt(0)).asValue().resolve(0, 0);
        endValue[i] = ExpressionParser.asLiteral(fromInset.opt(1)).asValue().resolve(0, 0);
      }
      i++;
      fromInset = toInset.optJSONArray(i);
    } while (i < dim);

    return PropertyValuesHolder.ofObject(rectProperty, new RectEvaluator(), startValue, endValue);
  }

  @Override
  PropertyValuesHolder[] createHolders(ActionData actionData) {
    JSONArray animatorValues = actionData.values;
    int valuesLen = animatorValues.length();
    if (valuesLen < 1) {
      return null;
    }
    Object startValue = animatorValues.opt(0);
    // A non-null, non-array first value selects the uniform form; e.g. [8, 16] animates all four
    // sides from 8 to 16.
    if (!JSONObject.NULL.equals(startValue) && !(startValue instanceof JSONArray)) {
      if (animatorValues.length() < 2) {
        return null;
      }
      PropertyValuesHolder[] result = new PropertyValuesHolder[1];
      result[0] = createUniformHolder(startValue, animatorValues);
      return result;
    }
    // JSONObject.NULL as the first value passes null here, so side 0 is not animated.
    JSONArray fromInset = startValue instanceof JSONArray ? (JSONArray) startValue : null;
    PropertyValuesHolder[] result = new PropertyValuesHolder[1];
    result[0] = createRectHolder(fromInset, animatorValues);
    return result;
  }
}
