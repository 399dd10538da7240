/*
 * Describes six colour targets, each a lightness window and a saturation window (minimum, target,
 * maximum) plus three scoring weights, all read through getters. Vibrant and muted targets differ
 * only in their saturation windows, and light, normal and dark targets differ only in their
 * lightness windows.
 */
package com.qq.e.lib.palette;

/**
 * One colour the palette looks for (vibrant, muted, each light/normal/dark): its saturation and
 * lightness ranges with their targets, and the weights {@link Palette} scores swatches with.
 */
public final class PaletteTarget {
    /**
     * Indices into the saturation and lightness arrays.
     */
    private static final int MIN = 0;
    private static final int TARGET = 1;
    private static final int MAX = 2;
    /**
     * Indices into the weights array.
     */
    private static final int WEIGHT_SATURATION = 0;
    private static final int WEIGHT_LIGHTNESS = 1;
    private static final int WEIGHT_POPULATION = 2;

    /**
     * Lightness comes first in the constructor, then saturation; LIGHT_VIBRANT has lightness 0.55
     * to 1 (aim 0.74) and saturation 0.35 to 1 (aim 1).
     */
    public static final PaletteTarget LIGHT_VIBRANT = new PaletteTarget(0.55f, 0.74f, 1f, 0.35f, 1f, 1f);
    public static final PaletteTarget VIBRANT = new PaletteTarget(0.3f, 0.5f, 0.7f, 0.35f, 1f, 1f);
    public static final PaletteTarget DARK_VIBRANT = new PaletteTarget(0f, 0.26f, 0.45f, 0.35f, 1f, 1f);
    public static final PaletteTarget LIGHT_MUTED = new PaletteTarget(0.55f, 0.74f, 1f, 0f, 0.3f, 0.4f);
    public static final PaletteTarget MUTED = new PaletteTarget(0.3f, 0.5f, 0.7f, 0f, 0.3f, 0.4f);
    public static final PaletteTarget DARK_MUTED = new PaletteTarget(0f, 0.26f, 0.45f, 0f, 0.3f, 0.4f);

    private final float[] saturation = new float[3];
    private final float[] lightness = new float[3];
    /**
     * Every target starts with these weights, with lightness counting about twice as much as
     * saturation or population; they already add up to 1.
     */
    private final float[] weights = {0.24f, 0.52f, 0.24f};

    private PaletteTarget(float minL, float targetL, float maxL, float minS, float targetS, float maxS) {
        lightness[MIN] = minL;
        lightness[TARGET] = targetL;
        lightness[MAX] = maxL;
        saturation[MIN] = minS;
        saturation[TARGET] = targetS;
        saturation[MAX] = maxS;
    }

    public float getMinimumSaturation() {
        return saturation[MIN];
    }

    public float getTargetSaturation() {
        return saturation[TARGET];
    }

    public float getMaximumSaturation() {
        return saturation[MAX];
    }

    public float getMinimumLightness() {
        return lightness[MIN];
    }

    public float getTargetLightness() {
        return lightness[TARGET];
    }

    public float getMaximumLightness() {
        return lightness[MAX];
    }

    public float getSaturationWeight() {
        return weights[WEIGHT_SATURATION];
    }

    public float getLightnessWeight() {
        return weights[WEIGHT_LIGHTNESS];
    }

    public float getPopulationWeight() {
        return weights[WEIGHT_POPULATION];
    }

    /** Each target takes its swatch away from the targets scored after it. */
    public boolean isExclusive() {
        return true;
    }

    /** Scales the positive weights so that they add up to 1. */
    void normalizeWeights() {
        // Only positive weights join the sum and get scaled, so zero or negative ones stay as they
        // are; when no weight is positive the sum is 0 and division is skipped. For example, 0.5,
        // 1, 0.5 sum to 2 and become 0.25, 0.5, 0.25.
        float sum = 0;
        for (float w : weights) {
            if (w > 0) {
                sum += w;
            }
        }
        if (sum != 0) {
            for (int i = 0; i < weights.length; i++) {
                if (weights[i] > 0) {
                    weights[i] /= sum;
                }
            }
        }
    }
}
