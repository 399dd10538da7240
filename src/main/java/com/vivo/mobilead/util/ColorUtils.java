package com.vivo.mobilead.util;

import android.graphics.Color;

/**
 * Parses colours the server sends; text that is no colour gives 0 (transparent).
 */
public class ColorUtils {

    public static int parseColor(String color) {
        if (color == null) {
            return 0;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
