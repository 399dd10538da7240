package com.bytedance.sdk.component.adexpress.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Builds the rounded, outlined backgrounds of the guide views. */
public class ShapeDrawableBuilder {
    /**
     * shape is a GradientDrawable shape; the first radius rounds every corner; gradient colours,
     * when given, take the place of the solid colour.
     */
    public static Drawable build(int shape, int color, int[] radii, int[] colors, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (colors != null) {
            drawable.setColors(colors);
        } else {
            drawable.setColor(color);
        }
        if (radii != null && radii.length > 0) {
            drawable.setCornerRadius(radii[0]);
        }
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
