package com.vivo.mobilead.lottie;

/**
 * A parsed animation's frame range, from its first to its last frame. Keyframes turn their frames
 * into progress (0..1) through it.
 */
public class LottieComposition {

    private final float startFrame;
    private final float endFrame;

    public LottieComposition(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartFrame() {
        return startFrame;
    }

    /** Frames from the first to the last; a 0-to-60 animation lasts 60 frames. */
    public float getDurationFrames() {
        return endFrame - startFrame;
    }
}
