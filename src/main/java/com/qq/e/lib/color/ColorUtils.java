/*
 * Converts RGB to HSL, and finds by binary search over alpha the lowest alpha at which a
 * foreground over an opaque background meets a contrast ratio. Contrast first composites a
 * translucent foreground over the background, then compares the relative luminances of the two
 * colours.
 */
package com.qq.e.lib.color;

import android.graphics.Color;

/**
 * Colour arithmetic for the palette: HSL of an RGB colour, a colour with another alpha, and the
 * lowest alpha at which a text colour keeps a contrast ratio over a background (WCAG relative
 * luminance).
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** Writes hue (0..360), saturation and lightness (0..1) of the 8-bit components into outHsl. */
    public static void colorToHsl(int r, int g, int b, float[] outHsl) {
        final float rf = r / 255f;
        final float gf = g / 255f;
        final float bf = b / 255f;
        final float max = Math.max(rf, Math.max(gf, bf));
        final float min = Math.min(rf, Math.min(gf, bf));
        final float delta = max - min;
        float h;
        float s;
        final float l = (max + min) / 2f;
        if (max == min) {
            h = s = 0f;
        } else {
            if (max == rf) {
                // When red is the maximum, the hue comes from green minus blue. Java's % keeps the
                // sign, so for r=255, g=0, b=128 this gives h≈-0.5, which becomes -30° and is then
                // wrapped to 330°.
                h = ((gf - bf) / delta) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / delta) + 2f;
            } else {
                h = ((rf - gf) / delta) + 4f;
            }
            // Here max > min, so max+min lies strictly between 0 and 2. The divisor is therefore
            // always positive.
            s = delta / (1f - Math.abs(2f * l - 1f));
        }
        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }
        // The clamps absorb float rounding at the ends of each range.
        outHsl[0] = constrain(h, 0f, 360f);
        outHsl[1] = constrain(s, 0f, 1f);
        outHsl[2] = constrain(l, 0f, 1f);
    }

    /** The colour with its alpha replaced by alpha (0..255). */
    public static int compositeAlpha(int color, int alpha) {
        // The low 24 bits are kept and the alpha byte is replaced; for example, 0xFF336699 with
        // alpha 128 gives 0x80336699.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * The lowest alpha (0..255) at which foreground over the opaque background reaches the
     * contrast ratio, or -1 when even the opaque foreground does not.
     */
    public static int minAlphaForContrast(int foreground, int background, float minContrastRatio) {
        // Compositing over a translucent background would not give a single colour to measure
        // against.
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException("background can not be translucent");
        }
        int test = compositeAlpha(foreground, 255);
        // If even the opaque foreground misses the ratio, no lower alpha can reach it.
        if (contrast(test, background) < minContrastRatio) {
            return -1;
        }
        int minAlpha = 0;
        int maxAlpha = 255;
        // Binary search: minAlpha stays a failing alpha and maxAlpha a passing one, and the first
        // probe is 127. Halving the range 0..255 takes eight steps, so the cap of eleven never
        // stops the search early.
        for (int i = 0; i <= 10 && maxAlpha - minAlpha > 1; i++) {
            final int alpha = (minAlpha + maxAlpha) / 2;
            test = compositeAlpha(foreground, alpha);
            if (contrast(test, background) < minContrastRatio) {
                minAlpha = alpha;
            } else {
                maxAlpha = alpha;
            }
        }
        // This is the lowest alpha that passed.
        return maxAlpha;
    }

    private static double contrast(int foreground, int background) {
        if (Color.alpha(foreground) < 255) {
            foreground = composite(foreground, background);
        }
        final double l1 = luminance(foreground) + 0.05;
        final double l2 = luminance(background) + 0.05;
        // The larger luminance goes on top, so the ratio is at least 1; white on black gives 1.05
        // / 0.05 = 21.
        return Math.max(l1, l2) / Math.min(l1, l2);
    }

    private static double luminance(int color) {
        return 0.2126 * linear(Color.red(color)) + 0.7152 * linear(Color.green(color))
                + 0.0722 * linear(Color.blue(color));
    }

    private static double linear(int component) {
        final double c = component / 255.0;
        // This is the sRGB transfer curve: a linear segment below 0.04045 and a 2.4 power curve
        // above it.
        return c < 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static int composite(int foreground, int background) {
        final int fa = Color.alpha(foreground);
        final int ba = Color.alpha(background);
        // This is the source-over alpha; with an opaque background it is always 255.
        final int a = 0xFF - (((0xFF - ba) * (0xFF - fa)) / 0xFF);
        return Color.argb(a,
                component(Color.red(foreground), fa, Color.red(background), ba, a),
                component(Color.green(foreground), fa, Color.green(background), ba, a),
                component(Color.blue(foreground), fa, Color.blue(background), ba, a));
    }

    private static int component(int fc, int fa, int bc, int ba, int a) {
        // Two fully transparent inputs give alpha 0; returning early avoids dividing by zero.
        if (a == 0) {
            return 0;
        }
        // With ba = a = 255, this reduces to (fc·fa + bc·(255−fa)) / 255, the plain alpha blend of
        // the two components.
        return ((0xFF * fc * fa) + (bc * ba * (0xFF - fa))) / (a * 0xFF);
    }

    private static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
