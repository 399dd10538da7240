/*
 * Draws an effect on a w by h canvas, with a separate call for drawing behind.
 */
package com.qq.e.dl.draw;

import android.graphics.Canvas;

public interface Effect {
    void draw(Canvas canvas, int w, int h);

    void drawBehind(Canvas canvas, int w, int h);
}
