package com.qq.e.dl.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws shapes whose corners differ per side.
 */
public class ShapeDrawer {
    /**
     * Fills the rect from (left, top) to (right, bottom): the right corners are rounded with radii
     * rightRx by rightRy, the left corners with leftRadius.
     */
    public static void drawRoundRect(Canvas canvas, Paint paint, float right, float bottom, float left, float top,
                                     float rightRx, float leftRadius, float rightRy) {
        Path path = new Path();
        float[] radii = {leftRadius, leftRadius, rightRx, rightRy, rightRx, rightRy, leftRadius, leftRadius};
        path.addRoundRect(new RectF(left, top, right, bottom), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
