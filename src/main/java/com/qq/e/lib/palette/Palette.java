/*
 * Extracts representative colors from a bitmap. Builder downsamples and optionally crops the
 * bitmap, hands its pixels and filters to a Quantizer, and wraps the resulting swatches in a
 * Palette. The Palette constructor records the most populous swatch, and build then calls
 * generateTargetSwatches, which walks the targets in list order, scores each eligible swatch
 * against each target and stores the winner per target. An exclusive target marks its winner's RGB
 * as seen so that later targets skip it, and that seen set is cleared afterwards. The getters look
 * up the stored swatch, and each Swatch computes contrasting text colors on first request.
 */
package com.qq.e.lib.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.util.SparseBooleanArray;

import com.common.decrypt_string;
import com.qq.e.lib.color.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public final class Palette {

    /**
     * A filter that decides which colors are used when sampling.
     * <p>
     * The colors are provided as HSL values to make filtering easier.
     */
    public interface Filter {
        /**
         * Hook to allow clients to be able filter colors from resulting palette.
         *
         * @param rgb The color in RGB int format
         * @param hsl HSL representation of the color
         * @return true if the color is allowed, false if not
         */
        boolean isAllowed(int rgb, float[] hsl);
    }

    /**
     * The default filter.
     */
    static final Filter DEFAULT_FILTER = new Filter() {
        // Treats lightness of 0.95 or more as white, so near-white pixels are filtered out.
        private boolean isWhite(float[] hsl) {
            return hsl[2] >= 0.95f;
        }

        private boolean isBlack(float[] hsl) {
            return hsl[2] <= 0.05f;
        }

        // Matches hues from 10 to 37 inclusive whose saturation is at most 0.82; hues in that band
        // with stronger saturation pass.
        private boolean isNearRedLine(float[] hsl) {
            return hsl[0] >= 10f && hsl[0] <= 37f && hsl[1] <= 0.82f;
        }

        // A color is allowed only when none of the three checks match. For example, HSL (20, 0.5,
        // 0.5) is rejected by isNearRedLine, while (20, 0.9, 0.5) is kept.
        @Override
        public boolean isAllowed(int rgb, float[] hsl) {
            return !isWhite(hsl) && !isBlack(hsl) && !isNearRedLine(hsl);
        }
    };
    /**
     * List of all colors.
     */
    private final List<Swatch> swatches;
    /**
     * Current targets
     */
    private final List<PaletteTarget> targets;
    /**
     * RGB values already claimed by exclusive targets. It is filled and cleared only inside
     * generateTargetSwatches.
     */
    private final SparseBooleanArray seenSwatchIds;
    /**
     * Maps each target to its chosen swatch. The value is null when no swatch was eligible for
     * that target.
     */
    private final Map<PaletteTarget, Swatch> targetSwatchMap;
    /**
     * The swatch with the highest population, or null when the swatch list is empty. scoreSwatch
     * uses it to scale population scores.
     */
    private final Swatch dominantSwatch;

    /**
     * swatches must be assigned before findDominantSwatch runs, because that method reads the
     * list. Targets are not resolved here, so generateTargetSwatches has to be called afterwards,
     * which Builder.build does.
     */
    Palette(List<Swatch> swatches, List<PaletteTarget> targets) {
        this.swatches = swatches;
        this.targets = targets;

        this.seenSwatchIds = new SparseBooleanArray();
        this.targetSwatchMap = new ArrayMap<>();

        dominantSwatch = findDominantSwatch();
    }

    /**
     * Sums three weighted closeness terms. Example with weights 0.5, 0.3 and 0.2, target S=1.0 and
     * L=0.5, and a swatch with S=0.8, L=0.4 and population 50 against a dominant population of
     * 200: 0.5×0.8 + 0.3×0.9 + 0.2×0.25 = 0.72.
     */
    private float scoreSwatch(Swatch swatch, PaletteTarget target) {
        float[] swatchHsl = swatch.getHsl();
        float saturationScore = 0;
        float luminanceScore = 0;
        float populationScore = 0;

        // Falls back to 1 when there is no dominant swatch, so the population division always has
        // a nonzero divisor in that case.
        int maxPopulation = (dominantSwatch != null) ? dominantSwatch.getPopulation() : 1;

        // A weight of zero or less skips its term entirely, leaving that part of the score at 0.
        if (target.getSaturationWeight() > 0) {
            float devirantSaturation = Math.abs(swatchHsl[1] - target.getTargetSaturation());
            saturationScore = target.getSaturationWeight() * (1.f - devirantSaturation);
        }
        if (target.getLightnessWeight() > 0) {
            float deviantLuminance = Math.abs(swatchHsl[2]
                    - target.getTargetLightness());
            luminanceScore = target.getLightnessWeight() * (1f - deviantLuminance);
        }
        if (target.getPopulationWeight() > 0) {
            populationScore = target.getPopulationWeight() * (swatch.getPopulation() / (float) maxPopulation);
        }

        return saturationScore + luminanceScore + populationScore;
    }

    /**
     * Starting from Integer.MIN_VALUE lets any population win the first comparison. Strict > keeps
     * the earliest swatch among equal populations. An empty list yields null.
     */
    private Swatch findDominantSwatch() {
        int count = swatches.size();
        int maxPopulation = Integer.MIN_VALUE;
        Swatch maxSwatch = null;

        for (int i = 0; i < count; i++) {
            Swatch swatch = swatches.get(i);
            if (swatch.getPopulation() > maxPopulation) {
                maxSwatch = swatch;
                maxPopulation = swatch.getPopulation();
            }
        }

        return maxSwatch;
    }

    /**
     * Exclusive targets record the winner's RGB so that isEligible rejects that color for every
     * later target in the same pass.
     */
    private Swatch selectSwatch(PaletteTarget target) {
        Swatch max = findBestSwatch(target);
        if (max != null && target.isExclusive()) {
            // The key is the RGB value rather than the swatch, so any other swatch with the same
            // color is also excluded.
            seenSwatchIds.append(max.getRgb(), true);
        }
        return max;
    }

    /**
     * The first eligible swatch is taken regardless of its score, even when that score is 0 or
     * negative. Later swatches must score strictly higher, so ties keep the earlier list entry.
     * Returns null when nothing is eligible.
     */
    private Swatch findBestSwatch(PaletteTarget target) {
        float maxScore = 0;
        Swatch maxScoreSwatch = null;
        for (int i = 0, count = swatches.size(); i < count; i++) {
            Swatch swatch = swatches.get(i);

            if (isEligible(swatch, target)) {
                float score = scoreSwatch(swatch, target);
                if (maxScoreSwatch == null || score > maxScore) {
                    maxScoreSwatch = swatch;
                    maxScore = score;
                }
            }
        }
        return maxScoreSwatch;
    }

    /**
     * All four bounds are inclusive. SparseBooleanArray.get returns false for absent keys, so
     * unseen colors pass the last check.
     */
    private boolean isEligible(Swatch swatch, PaletteTarget target) {
        final float[] hsl = swatch.getHsl();
        return hsl[1] >= target.getMinimumSaturation()
                && hsl[1] <= target.getMaximumSaturation()
                && hsl[2] >= target.getMinimumLightness()
                && hsl[2] <= target.getMaximumLightness()
                && !seenSwatchIds.get(swatch.getRgb());
    }

    /**
     * Order matters: with the default Builder list, MUTED and LIGHT_MUTED pick before the vibrant
     * targets and can take colors away from them if they are exclusive.
     */
    void generateTargetSwatches() {
        final int targetCount = targets.size();
        for (int i = 0; i < targetCount; i++) {
            final PaletteTarget target = targets.get(i);
            // Weights are normalized right before scoring, so scoreSwatch sees the adjusted
            // values.
            target.normalizeWeights();
            targetSwatchMap.put(target, selectSwatch(target));
        }
        // Clearing the seen set means a later call starts fresh and re-selects every target,
        // overwriting the earlier map entries.
        seenSwatchIds.clear();

    }

    public Swatch getVibrantSwatch() {
        return getSwatchForTarget(PaletteTarget.VIBRANT);
    }

    /**
     * Returns null for a target that was not in the list or for which no swatch was eligible.
     */
    public Swatch getSwatchForTarget(PaletteTarget target) {
        return targetSwatchMap.get(target);
    }

    public Swatch getDarkVibrantSwatch() {
        return getSwatchForTarget(PaletteTarget.DARK_VIBRANT);
    }

    public Swatch getLightVibrantSwatch() {
        return getSwatchForTarget(PaletteTarget.LIGHT_VIBRANT);
    }

    public Swatch getMutedSwatch() {
        return getSwatchForTarget(PaletteTarget.MUTED);
    }

    public Swatch getDarkMutedSwatch() {
        return getSwatchForTarget(PaletteTarget.DARK_MUTED);
    }

    public Swatch getLightMutedSwatch() {
        return getSwatchForTarget(PaletteTarget.LIGHT_MUTED);
    }

    /**
     * Builder class for generating {@link Palette} instances.
     */
    public static final class Builder {
        /**
         * build uses this only when no bitmap is present.
         */
        private final List<Swatch> precomputedSwatches;
        private final List<Filter> filters = new ArrayList<>();
        private final Bitmap bitmap;
        /**
         * Passed to the Quantizer as the requested number of colors.
         */
        private int maxColorCount = 16;
        /**
         * Area cap in pixels. Any bitmap with more pixels than this is scaled down by area before
         * quantizing.
         */
        private int maxBitmapSize = 12544;
        /**
         * -1 disables the dimension limit. It is consulted only when maxBitmapSize is 0 or less.
         */
        private int maxBitmapDimension = -1;
        /**
         * Null means the whole bitmap is sampled. build rescales this Rect in place when the
         * bitmap is downsampled.
         */
        private Rect cropRegion;
        private final List<PaletteTarget> targets = new ArrayList<>();

        /**
         * Construct a new {@link Builder} using a source {@link Bitmap}
         *
         * @param bitmap the bitmap to extract the palette from
         */
        public Builder(Bitmap bitmap) {
            // Rejects null or recycled bitmaps with IllegalArgumentException, because their pixels
            // could not be read later.
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{47301,135,172,177,168,164,181,229,172,182,229,171,170,177,229,179,164,169,172,161}));
            }

            // The default filter is installed first, so white, black and near-red-line colors are
            // excluded unless the filter list changes.
            this.filters.add(DEFAULT_FILTER);
            this.bitmap = bitmap;
            this.precomputedSwatches = null;

            // Add the default targets
            targets.add(PaletteTarget.MUTED);
            targets.add(PaletteTarget.LIGHT_MUTED);
            targets.add(PaletteTarget.DARK_VIBRANT);
            targets.add(PaletteTarget.LIGHT_VIBRANT);
            targets.add(PaletteTarget.DARK_MUTED);
            targets.add(PaletteTarget.VIBRANT);
        }

        /**
         * Scale the bitmap down by area, or else by its largest dimension
         */
        private Bitmap scaleBitmapDown(Bitmap bitmap) {
            // A ratio of -1 means no scaling is needed, and the original bitmap is then returned
            // unchanged.
            double scaleRatio = -1;
            if (maxBitmapSize <= 0) {
                if (maxBitmapDimension > 0) {
                    int maxPixels = Math.max(bitmap.getWidth(), bitmap.getHeight());
                    if (maxPixels > maxBitmapDimension) {
                        // Example: a 1000×500 bitmap with a dimension limit of 100 gives a ratio
                        // of 0.1, which produces 100×50.
                        scaleRatio = maxBitmapDimension / (double) maxPixels;
                    }
                }
            } else {
                final int bitmapSize = bitmap.getWidth() * bitmap.getHeight();
                if (bitmapSize > maxBitmapSize) {
                    // The square root splits the area reduction evenly between both sides. For
                    // example, 224×224 (50176 pixels) gives sqrt(12544/50176) = 0.5, which
                    // produces 112×112.
                    scaleRatio = Math.sqrt(maxBitmapSize / (double) bitmapSize);
                }
            }

            if (scaleRatio <= 0) {
                return bitmap;
            }

            // Math.ceil keeps each side at least one pixel. Passing false skips bilinear filtering
            // during scaling.
            return Bitmap.createScaledBitmap(bitmap,
                    (int) Math.ceil(bitmap.getWidth() * scaleRatio),
                    (int) Math.ceil(bitmap.getHeight() * scaleRatio),
                    false);
        }

        /**
         * Reads every pixel in row-major order with a stride equal to the width, then copies one
         * cropped row at a time. The crop Rect must lie inside the bitmap, or arraycopy throws.
         */
        private int[] getCroppedPixels(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int pixels[] = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            if (cropRegion == null) {
                return pixels;
            }

            final int croppedWidth = cropRegion.width();
            final int croppedHeight = cropRegion.height();

            final int[] croppedPixels = new int[croppedWidth * croppedHeight];

            for (int i = 0; i < croppedHeight; i++) {
                // Example: width 10 and a crop with left=2, top=3 and width 4 start row 0 at
                // source index 32 and copy 4 pixels.
                System.arraycopy(pixels,
                        ((i + cropRegion.top) * width) + cropRegion.left,
                        croppedPixels, i * croppedWidth, croppedWidth);
            }

            return croppedPixels;
        }

        /**
         * Generate and return the {@link Palette} synchronously.
         */
        public Palette build() {
            List<Swatch> swatches;

            if (bitmap != null) {
                // This local shadows the field, so the code below compares it with this.bitmap to
                // tell whether a scaled copy was made.
                Bitmap bitmap = scaleBitmapDown(this.bitmap);

                Rect region = cropRegion;
                // The crop is rescaled to match the smaller bitmap. Floor on left/top and ceil on
                // right/bottom widen the region, then it is clamped to the bitmap. Example: scale
                // 0.5 turns (3,3,9,9) into (1,1,5,5).
                if (bitmap != this.bitmap && region != null) {
                    double scale = bitmap.getWidth() / (double) this.bitmap.getWidth();
                    region.left = (int) Math.floor(region.left * scale);
                    region.top = (int) Math.floor(region.top * scale);
                    region.right = Math.min((int) Math.ceil(region.right * scale),
                            bitmap.getWidth());
                    region.bottom = Math.min((int) Math.ceil(region.bottom * scale),
                            bitmap.getHeight());
                }

                // The pixels are copied into an array before the scaled bitmap is recycled below,
                // so quantizing afterwards does not touch the recycled bitmap.
                final int[] pixels = getCroppedPixels(bitmap);
                // The filter list is passed as an array, or as null when it is empty.
                final int targetColorCount = maxColorCount;

                // Now create a quantizer to build the color palette
                final Quantizer quantizer = new Quantizer(pixels, targetColorCount,
                        filters.isEmpty() ? null : filters.toArray(new Filter[filters.size()]));
                // Only the scaled copy is recycled; the caller's bitmap is never recycled here.
                if (bitmap != this.bitmap) {
                    // If we have a scaled bitmap and it's not the same as the original bitmap, we
                    // can recycle it now.
                    bitmap.recycle();
                }
                // Quantizing runs on the pixel array, after the temporary bitmap has been
                // released.
                swatches = quantizer.quantize();
            } else if (precomputedSwatches != null) {
                // Use the provided swatches and bypass quantization
                swatches = precomputedSwatches;
            } else {
                // Reached only when neither a bitmap nor precomputed swatches are present.
                throw new AssertionError();
            }

            // generateTargetSwatches must run after construction, because it relies on
            // dominantSwatch, which the constructor sets.
            final Palette p = new Palette(swatches, targets);
            // Make sure we initialize the Target's with the generated colors
            p.generateTargetSwatches();

            return p;
        }
    }

    /**
     * Represents a color swatch generated from an image's palette. The RGB color can be retrieved
     * by calling {@link #getRgb()}.
     */
    public static final class Swatch {
        /**
         * The channels are split once so that getHsl can convert without unpacking the color each
         * time.
         */
        private final int red;
        private final int green;
        private final int blue;
        final private int rgb;
        private final int population;
        /**
         * Text colors are filled lazily. generated records whether that has already been done.
         */
        private int bodyTextColor;
        private int titleTextColor;
        private boolean generated;
        /**
         * One array per swatch, reused by every getHsl call.
         */
        private float[] hsl;

        /**
         * rgb keeps the full int including alpha, while red, green and blue hold only the color
         * channels.
         */
        public Swatch(int color, int population) {
            red = Color.red(color);
            green = Color.green(color);
            blue = Color.blue(color);
            rgb = color;
            this.population = population;
        }

        /**
         * Tries white first, requiring contrast ratios of 4.5 for body text and 3.0 for title
         * text. If either fails, it tries black for both. If black also fails, each color
         * independently takes white when white worked for it, otherwise black. A result of -1 is
         * treated as no alpha reaching the ratio.
         */
        private void ensureTextColorsGenerated() {
            if (!generated) {
                // First check white
                final int bodyAlpha = ColorUtils.minAlphaForContrast(Color.WHITE, rgb,
                        4.5f);
                final int titleAlpha = ColorUtils.minAlphaForContrast(Color.WHITE, rgb,
                        3.0f);

                if (bodyAlpha != -1 && titleAlpha != -1) {
                    // If we found valid light values, use them
                    bodyTextColor = ColorUtils.compositeAlpha(Color.WHITE, bodyAlpha);
                    titleTextColor = ColorUtils.compositeAlpha(Color.WHITE, titleAlpha);
                } else {
                    // If we reach here then light colors were not valid, so use dark colors
                    final int bodyAlphaDark = ColorUtils.minAlphaForContrast(Color.BLACK,
                            rgb, 4.5f);
                    final int bodyAlphaDarker = ColorUtils.minAlphaForContrast(Color.BLACK,
                            rgb, 3.0f);
                    if (bodyAlphaDark != -1 && bodyAlphaDarker != -1) {
                        bodyTextColor = ColorUtils.compositeAlpha(Color.BLACK, bodyAlphaDark);
                        titleTextColor = ColorUtils.compositeAlpha(Color.BLACK,
                                bodyAlphaDarker);
                    } else {
                        // If we reach here then we can not find title and body values which use the same
                        // lightness, we need to use mismatched values
                        bodyTextColor = bodyAlpha != -1
                                ? ColorUtils.compositeAlpha(Color.WHITE, bodyAlpha)
                                : ColorUtils.compositeAlpha(Color.BLACK, bodyAlphaDark);
                        titleTextColor = titleAlpha != -1
                                ? ColorUtils.compositeAlpha(Color.WHITE, titleAlpha)
                                : ColorUtils.compositeAlpha(Color.BLACK,
                                bodyAlphaDarker);
                    }
                }
                // Set last, so the contrast search runs at most once per swatch once it completes.
                generated = true;

            }
        }

        /**
         * @return this swatch's body text color, in RGB int form.
         */
        public int getBodyTextColor() {
            ensureTextColorsGenerated();
            return bodyTextColor;
        }

        /**
         * @return this swatch's HSL values.
         */
        public float[] getHsl() {
            // The array is allocated once but recomputed on every call and returned by reference,
            // so a caller holding it sees it overwritten by the next call.
            if (hsl == null) {
                hsl = new float[3];
            }
            ColorUtils.colorToHsl(red,green,blue,hsl);
            return hsl;
        }

        /**
         * @return the number of pixels represented by this swatch
         */
        public int getPopulation() {
            return population;
        }

        /**
         * @return this swatch's RGB color value
         */
        public int getRgb() {
            return rgb;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Requires the exact class and compares only population and rgb; text colors and HSL
            // play no part.
            if (o == null || o.getClass() != Swatch.class) {
                return false;
            }

            Swatch other = (Swatch) o;
            return population == other.population && rgb == other.rgb;
        }

        /**
         * @return this swatch's title text color, in RGB int form.
         */
        public int getTitleTextColor() {
            ensureTextColorsGenerated();
            return titleTextColor;
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal swatches hash alike. Example: rgb
            // 2 and population 5 give 67.
            return 31 * rgb + population;
        }

        @Override
        public String toString() {
            // Calling the text-color getters here triggers their lazy computation as a side
            // effect.
            return new StringBuilder(getClass().getSimpleName()).append(decrypt_string.decrypt(new int[]{58347,203,176,185,172,169,209,203,200})).append(Integer.toHexString(getRgb())).append(']')
                    .append(decrypt_string.decrypt(new int[]{45629,29,102,117,110,113,7,29})).append(Arrays.toString(getHsl())).append(']')
                    .append(decrypt_string.decrypt(new int[]{46488,184,195,200,247,232,237,244,249,236,241,247,246,162,184})).append(population).append(']')
                    .append(decrypt_string.decrypt(new int[]{53933,141,246,249,196,217,193,200,141,249,200,213,217,151,141,142})).append(Integer.toHexString(getTitleTextColor())).append(']')
                    .append(decrypt_string.decrypt(new int[]{38352,240,139,146,191,180,169,240,132,181,168,164,234,240,243})).append(Integer.toHexString(getBodyTextColor())).append(']')
                    .toString();
        }
    }
}
