package com.qq.ads.comm.plugin.util;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Builds simple shape drawables.
 */
public class DrawableUtil {
    /**
     * A filled rectangle with its own radius (px) at each corner (top-left, top-right,
     * bottom-right, bottom-left), in the given colour and alpha (0-255).
     */
    public static ShapeDrawable createRoundRectDrawable(float topLeft, float topRight, float bottomRight,
            float bottomLeft, int color, int alpha) {
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAlpha(alpha);
        return drawable;
    }
}
