/*
 * Told with a string when an animation has ended.
 */
package com.qq.e.dl.animation;

public interface AnimationEndListener {
    void onAnimationEnd(String s);
}
