package com.qq.e.dl.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.qq.e.dl.parser.ActionData;

/**
 * The timing curve of an animation: four control values (a cubic Bezier curve) when the action
 * gives them, else by its curve code: 1 accelerate, 2 decelerate, 3 accelerate then decelerate,
 * anything else linear.
 */
class Interpolators {
    static TimeInterpolator createInterpolator(ActionData action) {
        if (action.extraValues != null && action.extraValues.length() == 4) {
            return new PathInterpolator((float) action.extraValues.optDouble(0), (float) action.extraValues.optDouble(1),
                    (float) action.extraValues.optDouble(2), (float) action.extraValues.optDouble(3));
        }
        switch (action.start) {
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new DecelerateInterpolator();
            case 3:
                return new AccelerateDecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
