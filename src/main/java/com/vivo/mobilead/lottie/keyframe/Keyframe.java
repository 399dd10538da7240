/*
 * Holds one animation keyframe: a start and end value, the frame range they span, an optional
 * interpolator and optional path control points. Frame positions become fractions of the
 * composition's duration on first request and are cached, and containsProgress tests a progress
 * value against those fractions. A keyframe built from a single value has no composition and no
 * interpolator, so it spans 0 to 1 and isHold reports true for it. Typed getters unbox the start
 * and end values once as float or int and cache them.
 */
package com.vivo.mobilead.lottie.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.common.decrypt_string;
import com.vivo.mobilead.lottie.LottieComposition;

public class Keyframe<T> {
    private final LottieComposition composition;
    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public Float endFrame;
    /**
     * Float.MIN_VALUE marks a progress value not yet computed; the getters replace it on their
     * first call.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;
    public PointF pathCp1 = null;
    public PointF pathCp2 = null;


    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * With start and end sharing one value and no composition, the progress getters return 0 and
     * 1, so containsProgress accepts 0 up to but not including 1.
     */
    public Keyframe(T startValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = startValue;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public boolean containsProgress(float progress) {
        // The range is half-open: the start is included and the end excluded, so two adjacent
        // keyframes do not both claim their shared boundary.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Example: start frame 30 in a composition that starts at 0 and lasts 60 frames gives
            // 30 / 60 = 0.5.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A null end frame makes this keyframe run to the end, at progress 1.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float durationFrames = endFrame - startFrame;
                float durationProgress = durationFrames / composition.getDurationFrames();
                // Example: frames 30 to 45 of a 60-frame composition give 0.5 + 15 / 60 = 0.75.
                this.endProgress = getStartProgress() + durationProgress;
            }
        }
        return endProgress;
    }

    public boolean isHold() {
        // A keyframe without an interpolator counts as a hold keyframe.
        return interpolator == null;
    }

    /**
     * The field starts at a fixed marker value; the first call casts startValue to Float and
     * caches it. A ClassCastException follows if T is not Float.
     */
    private float startValueFloat = -3987645.8f;

    public float getStartValueFloat() {
        if (startValueFloat == -3987645.8f) {
            startValueFloat = (Float) startValue;
        }
        return startValueFloat;
    }

    private float endValueFloat = -3987645.8f;

    public float getEndValueFloat() {
        if (endValueFloat == -3987645.8f) {
            endValueFloat = (Float) endValue;
        }
        return endValueFloat;
    }

    private int startValueInt = 784923401;

    /**
     * The same caching as the float getters, but casting to Integer.
     */
    public int getStartValueInt() {
        if (startValueInt == 784923401) {
            startValueInt = (Integer) startValue;
        }
        return startValueInt;
    }

    private int endValueInt = 784923401;

    public int getEndValueInt() {
        if (endValueInt == 784923401) {
            endValueInt = (Integer) endValue;
        }
        return endValueInt;
    }

    @Override
    public String toString() {
        // Builds a brace-delimited description from labels returned by decrypt_string.decrypt,
        // each followed by the start and end values, the frames and the interpolator.
        return decrypt_string.decrypt(new int[]{39960, 83, 125, 97, 126, 106, 121, 117, 125, 99, 107, 108, 121, 106, 108, 78, 121, 116, 109, 125, 37}) + startValue +
                decrypt_string.decrypt(new int[]{48266, 166, 170, 239, 228, 238, 220, 235, 230, 255, 239, 183}) + endValue +
                decrypt_string.decrypt(new int[]{47784, 132, 136, 219, 220, 201, 218, 220, 238, 218, 201, 197, 205, 149}) + startFrame +
                decrypt_string.decrypt(new int[]{39795, 95, 83, 22, 29, 23, 53, 1, 18, 30, 22, 78}) + endFrame +
                decrypt_string.decrypt(new int[]{65128, 68, 72, 1, 6, 28, 13, 26, 24, 7, 4, 9, 28, 7, 26, 85}) + interpolator +
                '}';
    }
}
