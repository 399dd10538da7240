package com.qq.e.dl.draw;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Shaders for the view drawers.
 */
public class ShaderFactory {
    /**
     * A left-to-right gradient over the width through the colours, evenly spaced. A single colour
     * paints flat.
     */
    public static Shader createShader(int[] colors, int width, int height) {
        if (colors.length == 1) {
            colors = new int[]{colors[0], colors[0]};
        }
        return new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP);
    }
}
