/*
 * Turns an array of pixels into at most maxColors swatches. Each pixel is cut to a 15-bit colour
 * (5 bits a channel) and counted in a histogram, and colours rejected by a filter are dropped. If
 * few enough colours remain, each becomes its own swatch. Otherwise Box ranges over the shared
 * sorted colors array are split by volume in a priority queue, and each box's weighted mean
 * becomes a swatch. Instances hold scratch state, so quantize runs once per instance on one
 * thread.
 */
package com.qq.e.lib.palette;

import android.graphics.Color;

import com.qq.e.lib.color.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Reduces an image's pixels to at most maxColors swatches by median cut: colours are cut to 5 bits
 * a channel, counted, filtered, and the boxes of the colour cube with the largest volume are split
 * at their population's median along their longest side until there are enough; each box gives its
 * population-weighted mean colour.
 */
final class Quantizer {
    /**
     * Negative tags for the three channels, used by longestDimension and swapSignificant; they are
     * not bit offsets.
     */
    private static final int RED = -3;
    private static final int GREEN = -2;
    private static final int BLUE = -1;
    private static final int WIDTH = 5;
    private static final int MASK = (1 << WIDTH) - 1;

    /**
     * Overwritten in place by quantize with each pixel's 15-bit colour.
     */
    private final int[] pixels;
    private final int maxColors;
    private final Palette.Filter[] filters;
    private final float[] tempHsl = new float[3];
    /**
     * Distinct kept 15-bit colours; each Box owns a contiguous range of it, which findSplitPoint
     * reorders.
     */
    private int[] colors;
    /**
     * Pixel count per 15-bit colour, 32768 entries; filtered colours are set to 0.
     */
    private int[] histogram;

    Quantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        this.pixels = pixels;
        this.maxColors = maxColors;
        this.filters = filters;
    }

    List<Palette.Swatch> quantize() {
        final int[] hist = histogram = new int[1 << (WIDTH * 3)];
        for (int i = 0; i < pixels.length; i++) {
            final int quantized = quantizeFromRgb888(pixels[i]);
            pixels[i] = quantized;
            hist[quantized]++;
        }
        int distinct = 0;
        for (int color = 0; color < hist.length; color++) {
            // A filtered colour's count is zeroed so it is left out of colors and out of every
            // box's population.
            if (hist[color] > 0 && shouldIgnore(color)) {
                hist[color] = 0;
            }
            if (hist[color] > 0) {
                distinct++;
            }
        }
        colors = new int[distinct];
        int index = 0;
        for (int color = 0; color < hist.length; color++) {
            if (hist[color] > 0) {
                colors[index++] = color;
            }
        }
        final List<Palette.Swatch> result = new ArrayList<Palette.Swatch>();
        // With no more colours than allowed, each colour becomes a swatch with its own count and
        // no cutting is done.
        if (distinct <= maxColors) {
            for (int color : colors) {
                result.add(new Palette.Swatch(approximateToRgb888(color), hist[color]));
            }
            return result;
        }
        // rhs minus lhs puts the largest volume first; volumes are at most 32768, so the
        // subtraction cannot overflow.
        final PriorityQueue<Box> queue = new PriorityQueue<Box>(maxColors, new Comparator<Box>() {
            @Override
            public int compare(Box lhs, Box rhs) {
                return rhs.getVolume() - lhs.getVolume();
            }
        });
        queue.offer(new Box(0, colors.length - 1));
        // Each pass takes the largest box and replaces it with its two halves, adding one box; a
        // box of a single colour is put back and ends the loop.
        while (queue.size() < maxColors) {
            final Box box = queue.poll();
            if (box == null || !box.canSplit()) {
                if (box != null) {
                    queue.offer(box);
                }
                break;
            }
            // split shrinks box, so box is offered again only after it changes; a queue does not
            // reorder an element that changes while inside it.
            queue.offer(box.split());
            queue.offer(box);
        }
        for (Box box : queue) {
            final Palette.Swatch swatch = box.getAverageColor();
            // Averages are filtered again, because the mean of allowed colours can itself be
            // rejected.
            if (!shouldIgnore(swatch.getRgb(), swatch.getHsl())) {
                result.add(swatch);
            }
        }
        return result;
    }

    /**
     * Reuses tempHsl as scratch space, so calls must not overlap.
     */
    private boolean shouldIgnore(int color555) {
        final int rgb = approximateToRgb888(color555);
        ColorUtils.colorToHsl(Color.red(rgb), Color.green(rgb), Color.blue(rgb), tempHsl);
        return shouldIgnore(rgb, tempHsl);
    }

    /**
     * With no filters nothing is ignored; otherwise one rejecting filter is enough.
     */
    private boolean shouldIgnore(int rgb, float[] hsl) {
        if (filters != null) {
            for (Palette.Filter filter : filters) {
                if (!filter.isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A box of the colour cube over colors[lower..upper]. */
    private final class Box {
        private final int lower;
        private int upper;
        private int population;
        private int minRed, maxRed, minGreen, maxGreen, minBlue, maxBlue;

        Box(int lower, int upper) {
            this.lower = lower;
            this.upper = upper;
            fit();
        }

        /**
         * Bounds are inclusive: red 3 to 7, green 0 to 0, blue 10 to 11 gives 5 × 1 × 2 = 10.
         */
        int getVolume() {
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) * (maxBlue - minBlue + 1);
        }

        /**
         * A box needs at least two distinct colours to be cut.
         */
        boolean canSplit() {
            return upper - lower + 1 > 1;
        }

        /**
         * Recomputes the channel bounds and population from colors[lower..upper]; split calls this
         * after shrinking upper.
         */
        void fit() {
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
            int count = 0;
            for (int i = lower; i <= upper; i++) {
                final int color = colors[i];
                count += histogram[color];
                final int r = red(color);
                final int g = green(color);
                final int b = blue(color);
                maxRed = Math.max(maxRed, r);
                minRed = Math.min(minRed, r);
                maxGreen = Math.max(maxGreen, g);
                minGreen = Math.min(minGreen, g);
                maxBlue = Math.max(maxBlue, b);
                minBlue = Math.min(minBlue, b);
            }
            population = count;
        }

        /** Cuts this box at its median and returns the upper part; this box keeps the lower. */
        Box split() {
            final int splitPoint = findSplitPoint();
            final Box upperBox = new Box(splitPoint + 1, upper);
            upper = splitPoint;
            fit();
            return upperBox;
        }

        /**
         * Ties go to red, then green.
         */
        private int longestDimension() {
            final int r = maxRed - minRed;
            final int g = maxGreen - minGreen;
            final int b = maxBlue - minBlue;
            if (r >= g && r >= b) {
                return RED;
            }
            return g >= r && g >= b ? GREEN : BLUE;
        }

        /**
         * Red is already in the top bits, so swapping does nothing for RED. For green or blue the
         * swap trades that channel with red, and doing it twice restores every colour.
         */
        private int findSplitPoint() {
            final int dimension = longestDimension();
            // Sorting by the longest side: the side's bits are moved to the top, sorted, moved back.
            swapSignificant(dimension);
            Arrays.sort(colors, lower, upper + 1);
            swapSignificant(dimension);
            // Finds the first index where the running count reaches half the population, capped at
            // upper - 1 so the upper box is never empty. For counts 1, 1, 10 (population 12, mid
            // 6) the count first reaches 6 at index 2, which is capped to 1, giving boxes of two
            // colours and one colour.
            final int mid = population / 2;
            int count = 0;
            for (int i = lower; i <= upper; i++) {
                count += histogram[colors[i]];
                if (count >= mid) {
                    return Math.min(upper - 1, i);
                }
            }
            return lower;
        }

        private void swapSignificant(int dimension) {
            for (int i = lower; i <= upper; i++) {
                final int c = colors[i];
                if (dimension == GREEN) {
                    colors[i] = green(c) << (WIDTH + WIDTH) | red(c) << WIDTH | blue(c);
                } else if (dimension == BLUE) {
                    colors[i] = blue(c) << (WIDTH + WIDTH) | green(c) << WIDTH | red(c);
                }
            }
        }

        /**
         * Every colour in a box has a positive count, so total is above 0; the mean is taken in
         * 5-bit units and widened afterwards.
         */
        Palette.Swatch getAverageColor() {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int total = 0;
            for (int i = lower; i <= upper; i++) {
                final int color = colors[i];
                final int n = histogram[color];
                total += n;
                redSum += n * red(color);
                greenSum += n * green(color);
                blueSum += n * blue(color);
            }
            return new Palette.Swatch(approximateToRgb888(Math.round(redSum / (float) total),
                    Math.round(greenSum / (float) total), Math.round(blueSum / (float) total)), total);
        }
    }

    /**
     * Drops the low 3 bits of each channel: 200 becomes 25 and 255 becomes 31.
     */
    private static int quantizeFromRgb888(int color) {
        return modifyWordWidth(Color.red(color), 8, WIDTH) << (WIDTH + WIDTH)
                | modifyWordWidth(Color.green(color), 8, WIDTH) << WIDTH
                | modifyWordWidth(Color.blue(color), 8, WIDTH);
    }

    private static int approximateToRgb888(int r, int g, int b) {
        return Color.rgb(modifyWordWidth(r, WIDTH, 8), modifyWordWidth(g, WIDTH, 8), modifyWordWidth(b, WIDTH, 8));
    }

    private static int approximateToRgb888(int color) {
        return approximateToRgb888(red(color), green(color), blue(color));
    }

    private static int red(int color) {
        return (color >> (WIDTH + WIDTH)) & MASK;
    }

    private static int green(int color) {
        return (color >> WIDTH) & MASK;
    }

    private static int blue(int color) {
        return color & MASK;
    }

    /**
     * Widening shifts left without filling the low bits, so 31 becomes 248 and white comes back as
     * 248, 248, 248; narrowing shifts right, and the mask keeps targetWidth bits.
     */
    private static int modifyWordWidth(int value, int currentWidth, int targetWidth) {
        final int v = targetWidth > currentWidth ? value << (targetWidth - currentWidth) : value >> (currentWidth - targetWidth);
        return v & ((1 << targetWidth) - 1);
    }
}
