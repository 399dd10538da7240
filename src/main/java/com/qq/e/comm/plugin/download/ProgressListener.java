/*
 * Five callbacks: first and last steps, plus animation start, repeat, update.
 */
package com.qq.e.comm.plugin.download;

public interface ProgressListener {
    void first();

    void last();

    void onAnimationRepeat();

    void onAnimationStart();

    void onAnimationUpdate(float f);
}
