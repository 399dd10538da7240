package com.bytedance.adsdk.ugeno.animation;

/** A widget view with ripple and shine effects; each factor is 0 when the effect is off. */
public interface RippleShineView {
    float getRipple();

    float getShine();
}
