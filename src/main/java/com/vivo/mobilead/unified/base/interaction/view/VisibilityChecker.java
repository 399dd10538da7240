package com.vivo.mobilead.unified.base.interaction.view;

/**
 * The area of an ad (such as a coupon) a slide must start in: whether it is really on screen and
 * whether a raw screen point lies inside it.
 */
public interface VisibilityChecker {

    boolean isRealVisible();

    boolean containsPoint(float rawX, float rawY);
}
