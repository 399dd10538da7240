/*
 * Turns an array of ARGB pixels into palette swatches. As it does so, it rewrites that same array
 * in place to 15-bit quantized colours. The constructor does all the work and getQuantizedColors
 * only returns the result. Every Vbox shares the colors array and the histogram, and each box owns
 * one contiguous index range of colors that sorting reorders only within that range. Swatches from
 * cut boxes are checked against the filters again after averaging, so fewer than maxColors
 * swatches may come back.
 */
package com.vivo.mobilead.util.palette;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Median-cut colour quantizer of the palette. Pixels are reduced to 5 bits a channel and counted;
 * colours the filters reject are dropped. When no more distinct colours remain than asked for,
 * each one is a swatch; otherwise the colour space is cut, always through the box of largest
 * volume along its longest side at the median pixel, until there are enough boxes, and each box
 * gives the population-weighted mean colour of its pixels.
 */
final class ColorQuantizer {

    /**
     * Five bits for each of red, green and blue make a 15-bit colour, so the histogram has 32768
     * slots.
     */
    private static final int QUANTIZE_WORD_WIDTH = 5;
    private static final int QUANTIZE_WORD_MASK = (1 << QUANTIZE_WORD_WIDTH) - 1;

    /**
     * Markers passed to modifySignificantOctet to choose which component is moved into the high
     * bits before sorting.
     */
    private static final int COMPONENT_RED = -3;
    private static final int COMPONENT_GREEN = -2;
    private static final int COMPONENT_BLUE = -1;

    /**
     * The distinct quantized colours left after filtering, ascending at first; findSplitPoint
     * later reorders them within each box's range.
     */
    private final int[] colors;
    private final int[] histogram;
    private final List<ColorPalette.Swatch> quantizedColors;
    private final ColorPalette.ColorFilter[] filters;
    /**
     * Scratch HSL buffer reused by every single-colour filter check instead of allocating one per
     * colour.
     */
    private final float[] tempHsl = new float[3];

    ColorQuantizer(final int[] pixels, final int maxColors, final ColorPalette.ColorFilter[] filters) {
        this.filters = filters;

        final int[] hist = histogram = new int[1 << (QUANTIZE_WORD_WIDTH * 3)];
        for (int i = 0; i < pixels.length; i++) {
            final int quantizedColor = quantizeFromRgb888(pixels[i]);
            // The caller's pixel array is overwritten with quantized values.
            pixels[i] = quantizedColor;
            hist[quantizedColor]++;
        }

        int distinctColorCount = 0;
        for (int color = 0; color < hist.length; color++) {
            // Filters run once per distinct colour rather than once per pixel, and a rejected
            // colour's count is cleared so it takes no part in anything that follows.
            if (hist[color] > 0 && shouldIgnoreColor(color)) {
                hist[color] = 0;
            }
            if (hist[color] > 0) {
                distinctColorCount++;
            }
        }

        final int[] colors = this.colors = new int[distinctColorCount];
        int distinctColorIndex = 0;
        for (int color = 0; color < hist.length; color++) {
            if (hist[color] > 0) {
                colors[distinctColorIndex++] = color;
            }
        }

        // Example: 3 distinct colours with maxColors 16 give exactly those 3 swatches with their
        // exact counts, and no averaging is done.
        if (distinctColorCount <= maxColors) {
            quantizedColors = new ArrayList<>();
            for (final int color : colors) {
                quantizedColors.add(new ColorPalette.Swatch(approximateToRgb888(color), hist[color]));
            }
        } else {
            quantizedColors = quantizePixels(maxColors);
        }
    }

    List<ColorPalette.Swatch> getQuantizedColors() {
        return quantizedColors;
    }

    private List<ColorPalette.Swatch> quantizePixels(int maxColors) {
        // Largest volume first. Volumes are at most 32 × 32 × 32, so the subtraction cannot
        // overflow.
        final PriorityQueue<Vbox> pq = new PriorityQueue<>(maxColors, (lhs, rhs) -> rhs.getVolume() - lhs.getVolume());
        pq.offer(new Vbox(0, colors.length - 1));
        splitBoxes(pq, maxColors);
        return generateAverageColors(pq);
    }

    private void splitBoxes(final PriorityQueue<Vbox> queue, final int maxSize) {
        // The polled box is the largest one. If it holds a single colour, its volume is 1, and
        // every other box in the queue then has volume 1 as well, so cutting stops.
        while (queue.size() < maxSize) {
            final Vbox vbox = queue.poll();
            if (vbox != null && vbox.canSplit()) {
                // The new upper part and the refitted lower part both go back into the queue so
                // they can be ordered by their new volumes.
                queue.offer(vbox.splitBox());
                queue.offer(vbox);
            } else {
                return;
            }
        }
    }

    private List<ColorPalette.Swatch> generateAverageColors(Collection<Vbox> vboxes) {
        ArrayList<ColorPalette.Swatch> list = new ArrayList<>(vboxes.size());
        for (Vbox vbox : vboxes) {
            ColorPalette.Swatch swatch = vbox.getAverageColor();
            if (!shouldIgnoreColor(swatch)) {
                list.add(swatch);
            }
        }
        return list;
    }

    private class Vbox {
        private final int lowerIndex;
        private int upperIndex;
        private int population;
        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;

        Vbox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            fitBox();
        }

        /**
         * The +1 makes a side spanning a single value count as 1, so a single-colour box has
         * volume 1.
         */
        final int getVolume() {
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) * (maxBlue - minBlue + 1);
        }

        final boolean canSplit() {
            // A box can be cut only while its range holds two or more distinct colours.
            return upperIndex - lowerIndex + 1 > 1;
        }

        final void fitBox() {
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
            int count = 0;
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                count += histogram[color];
                final int r = quantizedRed(color);
                final int g = quantizedGreen(color);
                final int b = quantizedBlue(color);
                if (r > maxRed) maxRed = r;
                if (r < minRed) minRed = r;
                if (g > maxGreen) maxGreen = g;
                if (g < minGreen) minGreen = g;
                if (b > maxBlue) maxBlue = b;
                if (b < minBlue) minBlue = b;
            }
            population = count;
        }

        /** Cuts this box at the median along its longest side; returns the upper part. */
        final Vbox splitBox() {
            final int splitPoint = findSplitPoint();
            Vbox newBox = new Vbox(splitPoint + 1, upperIndex);
            // This box keeps indices lower to splitPoint and the new box takes the rest; fitBox
            // then recomputes this box's bounds and population for the shorter range.
            upperIndex = splitPoint;
            fitBox();
            return newBox;
        }

        final int getLongestColorDimension() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;
            // Ties go to red first, then to green.
            if (redLength >= greenLength && redLength >= blueLength) {
                return COMPONENT_RED;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return COMPONENT_GREEN;
            } else {
                return COMPONENT_BLUE;
            }
        }

        final int findSplitPoint() {
            final int longestDimension = getLongestColorDimension();
            // Sort this box's colours along the longest side by putting that component first,
            // then put the colours back.
            modifySignificantOctet(colors, longestDimension, lowerIndex, upperIndex);
            Arrays.sort(colors, lowerIndex, upperIndex + 1);
            modifySignificantOctet(colors, longestDimension, lowerIndex, upperIndex);

            // The median is taken by pixel count, not by colour count.
            final int midPoint = population / 2;
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
                count += histogram[colors[i]];
                if (count >= midPoint) {
                    // Capping at upperIndex - 1 leaves the upper box at least one colour. Example:
                    // a range of two colours with counts 1 and 9 has population 10 and midpoint 5.
                    // The count reaches 5 only at the second colour, so the cap makes the first
                    // colour the split point and the cut falls between the two.
                    return Math.min(upperIndex - 1, i);
                }
            }
            return lowerIndex;
        }

        final ColorPalette.Swatch getAverageColor() {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorPopulation = histogram[color];
                totalPopulation += colorPopulation;
                redSum += colorPopulation * quantizedRed(color);
                greenSum += colorPopulation * quantizedGreen(color);
                blueSum += colorPopulation * quantizedBlue(color);
            }
            // Means are taken in 5-bit space and rounded before widening. Example: red 10 with
            // count 1 and red 20 with count 3 give 70 / 4 = 17.5, which rounds to 18.
            final int redMean = Math.round(redSum / (float) totalPopulation);
            final int greenMean = Math.round(greenSum / (float) totalPopulation);
            final int blueMean = Math.round(blueSum / (float) totalPopulation);
            return new ColorPalette.Swatch(approximateToRgb888(redMean, greenMean, blueMean), totalPopulation);
        }
    }

    private static void modifySignificantOctet(final int[] a, final int dimension, final int lower, final int upper) {
        switch (dimension) {
            // Red already occupies the high bits, so the plain integer order already sorts by red.
            case COMPONENT_RED:
                break;
            case COMPONENT_GREEN:
                for (int i = lower; i <= upper; i++) {
                    final int color = a[i];
                    // Swaps the red and green fields. Doing this a second time restores the
                    // colour, which is what lets the same call undo the sort's reordering
                    // afterwards (the blue case swaps red and blue in the same way).
                    a[i] = quantizedGreen(color) << (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH)
                            | quantizedRed(color) << QUANTIZE_WORD_WIDTH
                            | quantizedBlue(color);
                }
                break;
            case COMPONENT_BLUE:
                for (int i = lower; i <= upper; i++) {
                    final int color = a[i];
                    a[i] = quantizedBlue(color) << (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH)
                            | quantizedGreen(color) << QUANTIZE_WORD_WIDTH
                            | quantizedRed(color);
                }
                break;
        }
    }

    private boolean shouldIgnoreColor(int color565) {
        final int rgb = approximateToRgb888(color565);
        ColorTools.rgbToHsl(Color.red(rgb), Color.green(rgb), Color.blue(rgb), tempHsl);
        return shouldIgnoreColor(rgb, tempHsl);
    }

    private boolean shouldIgnoreColor(ColorPalette.Swatch color) {
        return shouldIgnoreColor(color.getRgb(), color.getHsl());
    }

    private boolean shouldIgnoreColor(int rgb, float[] hsl) {
        if (filters != null && filters.length > 0) {
            for (ColorPalette.ColorFilter filter : filters) {
                // A colour is dropped as soon as any one filter rejects it; with no filters, every
                // colour is kept.
                if (!filter.isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int quantizeFromRgb888(int color) {
        // Narrowing drops the low 3 bits of each channel. Example: 200 becomes 25.
        int r = modifyWordWidth(Color.red(color), 8, QUANTIZE_WORD_WIDTH);
        int g = modifyWordWidth(Color.green(color), 8, QUANTIZE_WORD_WIDTH);
        int b = modifyWordWidth(Color.blue(color), 8, QUANTIZE_WORD_WIDTH);
        // Layout: red in bits 10–14, green in bits 5–9, blue in bits 0–4.
        return r << (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH) | g << QUANTIZE_WORD_WIDTH | b;
    }

    private static int approximateToRgb888(int r, int g, int b) {
        return Color.rgb(modifyWordWidth(r, QUANTIZE_WORD_WIDTH, 8),
                modifyWordWidth(g, QUANTIZE_WORD_WIDTH, 8),
                modifyWordWidth(b, QUANTIZE_WORD_WIDTH, 8));
    }

    private static int approximateToRgb888(int color) {
        return approximateToRgb888(quantizedRed(color), quantizedGreen(color), quantizedBlue(color));
    }

    private static int quantizedRed(int color) {
        return (color >> (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH)) & QUANTIZE_WORD_MASK;
    }

    private static int quantizedGreen(int color) {
        return (color >> QUANTIZE_WORD_WIDTH) & QUANTIZE_WORD_MASK;
    }

    private static int quantizedBlue(int color) {
        return color & QUANTIZE_WORD_MASK;
    }

    private static int modifyWordWidth(int value, int currentWidth, int targetWidth) {
        final int newValue;
        if (targetWidth > currentWidth) {
            // Widening shifts left and leaves the new low bits zero. Example: 25 becomes 200 and
            // 31 becomes 248, so pure white comes back as 248 in each channel.
            newValue = value << (targetWidth - currentWidth);
        } else {
            newValue = value >> (currentWidth - targetWidth);
        }
        return newValue & ((1 << targetWidth) - 1);
    }
}
