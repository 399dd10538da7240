/*
 * Defines six fixed colour targets, each pairing one of three lightness bands (dark, normal,
 * light) with one of two saturation bands (muted, vibrant), plus weights for saturation, lightness
 * and population. The private constructor gives every instance a full 0..1 range centred on 0.5
 * and the default weights. The static block then narrows both ranges through the private setters.
 * The six constants are therefore the only instances, and callers can only read them through the
 * getters. Each range is a three-element array indexed by INDEX_MIN, INDEX_TARGET and INDEX_MAX.
 */
package com.vivo.mobilead.util.palette;

/**
 * What a palette looks for: a saturation and a lightness range (each with the value it prefers)
 * and the weights by which saturation, lightness and population score a swatch. An exclusive
 * target claims its swatch so that later targets of the same pass can't take it.
 */
final class PaletteTarget {

    /**
     * Lightness bands: dark is 0..0.45 aiming at 0.26, normal 0.3..0.7 aiming at 0.5, and light
     * 0.55..1 aiming at 0.74; they overlap on 0.3..0.45 and 0.55..0.7, so one swatch can fall in
     * two bands.
     */
    private static final float TARGET_DARK_LUMA = 0.26F;
    private static final float MAX_DARK_LUMA = 0.45F;
    private static final float MIN_LIGHT_LUMA = 0.55F;
    private static final float TARGET_LIGHT_LUMA = 0.74F;
    private static final float MIN_NORMAL_LUMA = 0.3F;
    private static final float TARGET_NORMAL_LUMA = 0.5F;
    private static final float MAX_NORMAL_LUMA = 0.7F;
    /**
     * Saturation bands: muted is 0..0.4 aiming at 0.3, and vibrant 0.35..1 aiming at 1; a swatch
     * with saturation 0.35..0.4 fits both.
     */
    private static final float TARGET_MUTED_SATURATION = 0.3F;
    private static final float MAX_MUTED_SATURATION = 0.4F;
    private static final float TARGET_VIBRANT_SATURATION = 1.0F;
    private static final float MIN_VIBRANT_SATURATION = 0.35F;

    /**
     * Default score weights: 0.24 + 0.52 + 0.24 = 1, so lightness alone counts for more than the
     * other two together.
     */
    private static final float WEIGHT_SATURATION = 0.24F;
    private static final float WEIGHT_LUMA = 0.52F;
    private static final float WEIGHT_POPULATION = 0.24F;

    /**
     * Positions within saturationTargets and lightnessTargets.
     */
    private static final int INDEX_MIN = 0;
    private static final int INDEX_TARGET = 1;
    private static final int INDEX_MAX = 2;

    /**
     * Positions within weights.
     */
    private static final int INDEX_WEIGHT_SAT = 0;
    private static final int INDEX_WEIGHT_LUMA = 1;
    private static final int INDEX_WEIGHT_POP = 2;

    static final PaletteTarget LIGHT_VIBRANT = new PaletteTarget();
    static final PaletteTarget VIBRANT = new PaletteTarget();
    static final PaletteTarget DARK_VIBRANT = new PaletteTarget();
    static final PaletteTarget LIGHT_MUTED = new PaletteTarget();
    static final PaletteTarget MUTED = new PaletteTarget();
    static final PaletteTarget DARK_MUTED = new PaletteTarget();

    static {
        LIGHT_VIBRANT.setLightness(MIN_LIGHT_LUMA, TARGET_LIGHT_LUMA, 1.0F);
        LIGHT_VIBRANT.setSaturation(MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1.0F);

        VIBRANT.setLightness(MIN_NORMAL_LUMA, TARGET_NORMAL_LUMA, MAX_NORMAL_LUMA);
        VIBRANT.setSaturation(MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1.0F);

        // Dark targets start their lightness at 0.0, so even pure black lies in range.
        DARK_VIBRANT.setLightness(0.0F, TARGET_DARK_LUMA, MAX_DARK_LUMA);
        DARK_VIBRANT.setSaturation(MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1.0F);

        LIGHT_MUTED.setLightness(MIN_LIGHT_LUMA, TARGET_LIGHT_LUMA, 1.0F);
        // Muted targets start their saturation at 0.0; a grey, with saturation 0, is below the
        // vibrant minimum of 0.35 and so fits only muted targets.
        LIGHT_MUTED.setSaturation(0.0F, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION);

        MUTED.setLightness(MIN_NORMAL_LUMA, TARGET_NORMAL_LUMA, MAX_NORMAL_LUMA);
        MUTED.setSaturation(0.0F, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION);

        DARK_MUTED.setLightness(0.0F, TARGET_DARK_LUMA, MAX_DARK_LUMA);
        DARK_MUTED.setSaturation(0.0F, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION);
    }

    private final float[] saturationTargets = new float[3];
    private final float[] lightnessTargets = new float[3];
    private final float[] weights = new float[3];
    /**
     * Final and set to true, so isExclusive returns true for every target.
     */
    private final boolean exclusive = true;

    private PaletteTarget() {
        // For all six constants the static block replaces these range defaults; only the weights
        // keep their constructor values.
        saturationTargets[INDEX_MIN] = 0.0F;
        saturationTargets[INDEX_TARGET] = 0.5F;
        saturationTargets[INDEX_MAX] = 1.0F;
        lightnessTargets[INDEX_MIN] = 0.0F;
        lightnessTargets[INDEX_TARGET] = 0.5F;
        lightnessTargets[INDEX_MAX] = 1.0F;
        weights[INDEX_WEIGHT_SAT] = WEIGHT_SATURATION;
        weights[INDEX_WEIGHT_LUMA] = WEIGHT_LUMA;
        weights[INDEX_WEIGHT_POP] = WEIGHT_POPULATION;
    }

    private void setLightness(float min, float target, float max) {
        lightnessTargets[INDEX_MIN] = min;
        lightnessTargets[INDEX_TARGET] = target;
        lightnessTargets[INDEX_MAX] = max;
    }

    private void setSaturation(float min, float target, float max) {
        saturationTargets[INDEX_MIN] = min;
        saturationTargets[INDEX_TARGET] = target;
        saturationTargets[INDEX_MAX] = max;
    }

    float getMinimumSaturation() {
        return saturationTargets[INDEX_MIN];
    }

    float getTargetSaturation() {
        return saturationTargets[INDEX_TARGET];
    }

    float getMaximumSaturation() {
        return saturationTargets[INDEX_MAX];
    }

    float getMinimumLightness() {
        return lightnessTargets[INDEX_MIN];
    }

    float getTargetLightness() {
        return lightnessTargets[INDEX_TARGET];
    }

    float getMaximumLightness() {
        return lightnessTargets[INDEX_MAX];
    }

    float getSaturationWeight() {
        return weights[INDEX_WEIGHT_SAT];
    }

    float getLightnessWeight() {
        return weights[INDEX_WEIGHT_LUMA];
    }

    float getPopulationWeight() {
        return weights[INDEX_WEIGHT_POP];
    }

    boolean isExclusive() {
        return exclusive;
    }

    /**
     * Scales the positive weights so that they add up to 1; a target whose weights add up to 0
     * keeps them as they are.
     */
    void normalizeWeights() {
        // Only positive weights count toward the sum and get scaled; zero or negative ones stay as
        // they are.
        float sum = 0;
        for (float weight : weights) {
            if (weight > 0) {
                sum += weight;
            }
        }
        // Example: the default weights already add up to 1 and come out unchanged up to float
        // rounding; weights 0.24, 0.52 and 0 would add up to 0.76 and become about 0.316, 0.684
        // and 0.
        if (sum != 0) {
            for (int i = 0; i < weights.length; i++) {
                if (weights[i] > 0) {
                    weights[i] /= sum;
                }
            }
        }
    }
}
