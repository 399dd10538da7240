/*
 * Draws a horizontal progress bar: a background rectangle fills the view, and a progress rectangle
 * runs from the left edge at progress/maxValue of the view width. Optional corner radii clip the
 * whole bar to a rounded rectangle, and optional round ends give the bar a rounded right end.
 * Optional shader colors replace the solid progress color with a shader that is built on first
 * draw at the view's size.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.dl.draw.ShaderFactory;
import com.qq.e.dl.ui.ShapeDrawer;

import java.util.Arrays;

public class RoundProgressView extends View {
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int maxValue = 100;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] cornerRadii;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private boolean roundEnds = false;
    private Shader shader;
    private Object[] shaderColors;

    /**
     * Overridden so the color goes to the bar's background paint; the View's own background is
     * left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public RoundProgressView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        backgroundPaint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{20883, 176, 247, 171, 247, 171, 247, 171})));
        progressPaint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{27648, 35, 51, 49, 56, 53, 70, 67})));
    }

    /**
     * All eight entries (an x and a y radius for each of the four corners) get the same value, so
     * every corner is equally round.
     */
    public void setCornerRadius(float v) {
        if (cornerRadii == null) {
            cornerRadii = new float[8];
        }
        Arrays.fill(cornerRadii, v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        rect.set(0, 0, width, height);
        if (cornerRadii != null) {
            // The path accumulates shapes, and the reset at the end of onDraw keeps rounded rects
            // from earlier frames from piling up.
            clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        // setProgress clamps to 0 or more and is the only writer of progress, so this branch
        // always runs.
        if (progress >= 0) {
            float p = progress / (float) maxValue;
            // The shader is built once from the first drawn width and height and then reused.
            if (shaderColors != null && shader == null) {
                shader = ShaderFactory.createShader(shaderColors, width, height);
                progressPaint.setShader(shader);
            }
            drawRect(canvas, width, height, backgroundPaint);
            // Example: progress 40, maxValue 100 and width 300 give a 120px-wide bar.
            drawBar(canvas, p * width, height);
        }
        clipPath.reset();
    }

    private void drawBar(Canvas canvas, float progressWidth, float height) {
        if (roundEnds) {
            // At 0 or 100 the plain rectangle is drawn instead, so a full bar has square ends
            // unless the corner clip rounds them.
            if (progress > 0 && progress < 100) {
                // r is half the bar height, the largest radius that fits the bar's thickness.
                float r = height / 2;
                ShapeDrawer.drawRoundRect(canvas, progressPaint, progressWidth, height, 0, 0, r, 0, r);
                return;
            }
        }
        drawRect(canvas, progressWidth, height, progressPaint);
    }

    /**
     * Reuses the shared rect field, anchored at the top-left corner.
     */
    private void drawRect(Canvas canvas, float width, float height, Paint paint) {
        rect.set(0, 0, width, height);
        canvas.drawRect(rect, paint);
    }

    public void setProgress(int progress) {
        // Returns early when the value is unchanged, which skips a redraw; the check uses the raw
        // argument, so passing 150 when 100 is stored still gets past it and triggers a redraw.
        if (progress == this.progress) return;
        if (progress <= 0) {
            this.progress = 0;
        } else if (progress >= 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        postInvalidate();
    }

    public void setRoundEnds(boolean round) {
        this.roundEnds = round;
    }

    public void setShaderColors(Object[] colors) {
        this.shaderColors = colors;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        postInvalidate();
    }

    /**
     * Affects only the fraction in onDraw; setProgress still clamps to 0..100, and no redraw is
     * requested here.
     */
    public void setMaxValue(int max) {
        this.maxValue = max;
    }
}
