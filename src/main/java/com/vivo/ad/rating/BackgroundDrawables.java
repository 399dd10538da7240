package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.DensityUtils;

/**
 * Solid backgrounds with rounded corners for the SDK's panels and buttons. The radius is in dp,
 * the colour a colour string that Color.parseColor reads (a bad string throws).
 */
public class BackgroundDrawables {

    public static GradientDrawable createRoundedBackground(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtils.dp2px(context, radiusDp));
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }
}
