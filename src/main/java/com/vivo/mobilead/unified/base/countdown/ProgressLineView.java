/*
 * Draws a horizontal progress bar as a filled line from the left edge. Its length is the progress
 * fraction times the view width, and its thickness is the full view height. onSizeChanged and
 * setProgress both recompute the pixel length, so a progress value set before layout still takes
 * effect once the view has a size.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;

public class ProgressLineView extends View {

    private Paint paint;

    private int width, height;

    private int progressWidth;

    /**
     * Expected as a fraction and not clamped. For example, 0.25 on a 400 px wide view gives 100
     * px.
     */
    private float progress;

    public ProgressLineView(Context context) {
        this(context, null);
    }

    public ProgressLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{22729, 234, 253, 248, 252, 143, 143, 143})));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative length draws nothing, which includes every progress value set before
        // the view has a width.
        if (progressWidth <= 0) {
            return;
        }
        float y = height / 2;
        // The line is drawn at the vertical middle, and its stroke width equals the view height,
        // so it fills the view's height.
        canvas.drawLine(0, y, progressWidth, y, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        paint.setStrokeWidth(h);
        // Recomputes the length on every resize, so the drawn length follows the new width.
        progressWidth = (int) (this.width * progress);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.progressWidth = (int) (this.width * progress);
        // Requests a redraw so that the new length appears on the next frame.
        invalidate();
    }
}
