/*
 * Clips the image to a rounded rectangle of the current view size while the radius is above zero,
 * otherwise drawing it square.
 */
package com.ss.android.downloadlib.guide.install;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside rounded corners of the radius set by setRoundRadius (0: square).
 */
public class ClipImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float roundRadius;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundRadius(int radius) {
        roundRadius = radius;
        // Redraws so the new radius takes effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundRadius > 0) {
            clipPath.reset();
            // Rebuilt on every draw so the clip follows size changes.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CW);
            // Must precede super.onDraw, which draws the image inside this clip.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
