/*
 * Draws a circular progress ring: a full track circle in a decrypted color, with a white arc over
 * it whose sweep follows the progress value. setProgress clamps its input and schedules a redraw,
 * and onDraw turns the stored value into an arc that starts at 12 o'clock.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil;

public class ProgressCircleView extends View {

    private Paint trackPaint;
    private Paint progressPaint;
    /**
     * The 4dp stroke width also serves as the inset for the circle and the arc, which keeps the
     * stroke inside the view bounds.
     */
    private int strokeWidth = DensityUtil.dp2px(getContext().getApplicationContext(), 4);
    private RectF arcRect;
    private int progress;
    private int maxProgress = 100;

    public ProgressCircleView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor(decrypt_string.decrypt(
                new int[]{23999, 156, 252, 140, 252, 139, 252, 138})));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(0xFFFFFFFF);
        progressPaint.setStrokeWidth(strokeWidth);

        arcRect = new RectF();
    }

    public void setProgress(int progress) {
        // Values are clamped to 0..100; for example, 150 stores 100 and -5 stores 0.
        if (progress <= 0) {
            this.progress = 0;
        } else if (progress >= 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        // postInvalidate lets this setter be called from threads other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The radius comes from the width only, so in a non-square view the circle follows the
        // width.
        canvas.drawCircle(width / 2, height / 2, width / 2 - strokeWidth, trackPaint);
        if (progress > 0) {
            arcRect.top = arcRect.left = strokeWidth;
            arcRect.bottom = arcRect.right = width - strokeWidth;
            // A start angle of -90 is 12 o'clock; progress 25 with maxProgress 100 gives a
            // 90-degree clockwise sweep.
            canvas.drawArc(arcRect, -90, (float) progress / maxProgress * 360.f, false, progressPaint);
        }
    }
}
