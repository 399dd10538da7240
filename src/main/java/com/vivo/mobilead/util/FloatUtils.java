package com.vivo.mobilead.util;

/**
 * Float comparisons that tolerate rounding.
 */
public class FloatUtils {

    private static final float EPSILON = 1e-6f;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
