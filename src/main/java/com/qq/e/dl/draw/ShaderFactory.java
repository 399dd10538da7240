package com.qq.e.dl.draw;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Shaders for the view drawers.
 */
public class ShaderFactory {
    /**
     * A linear gradient over a width x height area from a parsed colour array (ValueParser's
     * {colors int[], angle in degrees, positions float[] or null, corner radii}): angle 0 runs left
     * to right, 90 top to bottom.
     */
    public static Shader createShader(Object[] spec, int width, int height) {
        int[] colors = (int[]) spec[0];
        int angle = spec[1] instanceof Integer ? (Integer) spec[1] : 0;
        float[] positions = (float[]) spec[2];
        double rad = Math.toRadians(angle);
        float dx = (float) Math.cos(rad) * width;
        float dy = (float) Math.sin(rad) * height;
        float x0 = dx < 0 ? width : 0;
        float y0 = dy < 0 ? height : 0;
        return new LinearGradient(x0, y0, x0 + dx, y0 + dy, colors, positions, Shader.TileMode.CLAMP);
    }
}
