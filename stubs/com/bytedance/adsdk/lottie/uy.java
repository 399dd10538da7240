// Stand-in for the Lottie animation renderer that the template engine's lottie widgets drive.
package com.bytedance.adsdk.lottie;

/** Replaces the texts of an animation: u(text) gives the text to show for the given one. */
public class uy {
    private final LottieAnimationView view;

    public uy(LottieAnimationView view) {
        this.view = view;
    }

    public String u(String text) {
        return text;
    }
}
