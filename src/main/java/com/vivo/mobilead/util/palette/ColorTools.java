/*
 * Converts packed ARGB colours to HSL for swatch scoring, and finds by binary search how far a
 * text colour's alpha can drop before its WCAG contrast against an opaque background falls under a
 * required ratio. calculateMinimumAlpha builds each candidate with setAlphaComponent.
 * calculateContrast blends a translucent candidate over the background with compositeColors, then
 * compares the calculateLuminance of both. All methods are static and share no state.
 */
package com.vivo.mobilead.util.palette;

import android.graphics.Color;

/**
 * Colour arithmetic of the palette: HSL conversion, alpha replacement and the WCAG contrast
 * search that picks the least opaque text colour still readable on a background.
 */
final class ColorTools {

    /**
     * Caps the search at 11 passes, since the loop counts 0 through 10; halving the 0..255 range
     * reaches the one-step precision after 8 passes, so the precision test always ends the loop
     * first.
     */
    private static final int MIN_ALPHA_SEARCH_MAX_ITERATIONS = 10;
    private static final int MIN_ALPHA_SEARCH_PRECISION = 1;

    private ColorTools() {
    }

    /**
     * Hue in degrees [0, 360), saturation and lightness in [0, 1], written into outHsl.
     */
    static void rgbToHsl(int r, int g, int b, float[] outHsl) {
        final float rf = r / 255F;
        final float gf = g / 255F;
        final float bf = b / 255F;

        final float max = Math.max(rf, Math.max(gf, bf));
        final float min = Math.min(rf, Math.min(gf, bf));
        final float deltaMaxMin = max - min;

        float h;
        float s;
        float l = (max + min) / 2F;

        // Equal channels mean a grey with no hue, and this branch also keeps deltaMaxMin from
        // being 0 in the divisions below.
        if (max == min) {
            h = s = 0F;
        } else {
            if (max == rf) {
                // The red sextant can come out negative: magenta (255, 0, 255) has red checked
                // first as max and gives (0 - 1) / 1 % 6 = -1, which becomes -60 below and then
                // 300.
                h = ((gf - bf) / deltaMaxMin) % 6F;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2F;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4F;
            }
            // Example: pure red has l = 0.5 and delta 1, so s = 1 / (1 - 0) = 1.
            s = deltaMaxMin / (1F - Math.abs(2F * l - 1F));
        }

        h = (h * 60F) % 360F;
        if (h < 0) {
            h += 360F;
        }

        // Clamping guards against float rounding drifting just outside the ranges.
        outHsl[0] = constrain(h, 0F, 360F);
        outHsl[1] = constrain(s, 0F, 1F);
        outHsl[2] = constrain(l, 0F, 1F);
    }

    static int setAlphaComponent(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Clears the old top byte and ORs the alpha into it; alpha 255 sets the sign bit, which is
        // the normal int form of an opaque colour.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * The smallest alpha (0..255) at which the foreground drawn over the opaque background reaches
     * the contrast ratio, or -1 when even the opaque foreground doesn't.
     */
    static int calculateMinimumAlpha(int foreground, int background, float minContrastRatio) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException("background can not be translucent: #"
                    + Integer.toHexString(background));
        }

        // If even the fully opaque foreground misses the ratio, no alpha can help, so the search
        // is skipped.
        int testForeground = setAlphaComponent(foreground, 255);
        double testRatio = calculateContrast(testForeground, background);
        if (testRatio < minContrastRatio) {
            return -1;
        }

        int numIterations = 0;
        int minAlpha = 0;
        int maxAlpha = 255;

        // Invariant: maxAlpha always meets the ratio (255 was just checked), and minAlpha either
        // fails it or is the untested 0, so the answer lies between them; alpha 0 itself is never
        // tested, so a found result is at least 1.
        while (numIterations <= MIN_ALPHA_SEARCH_MAX_ITERATIONS
                && (maxAlpha - minAlpha) > MIN_ALPHA_SEARCH_PRECISION) {
            final int testAlpha = (minAlpha + maxAlpha) / 2;

            testForeground = setAlphaComponent(foreground, testAlpha);
            testRatio = calculateContrast(testForeground, background);

            if (testRatio < minContrastRatio) {
                minAlpha = testAlpha;
            } else {
                maxAlpha = testAlpha;
            }

            numIterations++;
        }

        return maxAlpha;
    }

    private static double calculateContrast(int foreground, int background) {
        if (Color.alpha(foreground) < 255) {
            foreground = compositeColors(foreground, background);
        }

        final double luminance1 = calculateLuminance(foreground) + 0.05;
        final double luminance2 = calculateLuminance(background) + 0.05;

        // Dividing the larger by the smaller makes the order of the two colours irrelevant; the
        // ratio runs from 1 for equal luminance to 21 for black on white, (1 + 0.05) / (0 + 0.05).
        return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
    }

    private static int compositeColors(int foreground, int background) {
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        // With the opaque background that calculateMinimumAlpha requires, this gives a = 255.
        int a = 0xFF - (((0xFF - bgAlpha) * (0xFF - fgAlpha)) / 0xFF);

        int r = compositeComponent(Color.red(foreground), fgAlpha, Color.red(background), bgAlpha, a);
        int g = compositeComponent(Color.green(foreground), fgAlpha, Color.green(background), bgAlpha, a);
        int b = compositeComponent(Color.blue(foreground), fgAlpha, Color.blue(background), bgAlpha, a);

        return Color.argb(a, r, g, b);
    }

    private static int compositeComponent(int fgC, int fgA, int bgC, int bgA, int a) {
        // A fully transparent result has no colour to weight and would divide by zero.
        if (a == 0) {
            return 0;
        }
        // Example with an opaque background: white at alpha 128 over black gives (255 * 255 * 128
        // + 0) / (255 * 255) = 128.
        return ((0xFF * fgC * fgA) + (bgC * bgA * (0xFF - fgA))) / (a * 0xFF);
    }

    /** Relative luminance (0 for black, 1 for white) of an opaque colour. */
    private static double calculateLuminance(int color) {
        double r = linear(Color.red(color) / 255.0);
        double g = linear(Color.green(color) / 255.0);
        double b = linear(Color.blue(color) / 255.0);
        // Weights of the linearised channels; they add up to 1, so white gives 1.
        return 0.2126 * r + 0.7152 * g + 0.0722 * b;
    }

    private static double linear(double c) {
        // Undoes the sRGB gamma, with a linear segment near black and a 2.4 power curve above it.
        return c < 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static float constrain(float amount, float low, float high) {
        return amount < low ? low : Math.min(amount, high);
    }
}
