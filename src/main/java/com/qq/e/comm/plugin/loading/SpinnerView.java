/*
 * Draws a spinning arc colored by a sweep gradient that runs from transparent to a decrypted
 * color. start posts a task that moves the angle forward by 10 degrees every 20ms and redraws for
 * as long as running is true. stop clears the flag and removes any pending task, and onDraw draws
 * nothing unless running is set.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.View;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil;

public class SpinnerView extends View {

    private Paint paint;
    private SweepGradient gradient;
    private Matrix matrix;
    private boolean running;
    private RectF rect;
    /**
     * Serves both as the stroke width and as the inset of the arc bounds.
     */
    private int padding = DensityUtil.dp2px(getContext().getApplicationContext(), 4);
    private int rotation = 0;

    Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // At 10 degrees per 20ms, one turn takes 36 steps, or 720ms.
            rotation += 10;
            rotation = rotation % 360;
            if (running) {
                postInvalidate();
                // The task posts itself again only while running, so the loop ends on its own
                // after stop.
                postDelayed(rotateTask, 20);
            }
        }
    };

    public SpinnerView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(padding);
        matrix = new Matrix();
        rect = new RectF();
    }

    public void start() {
        // The guard stops a second task from being posted, which would double the speed.
        if (running) return;
        running = true;
        post(rotateTask);
    }

    public void stop() {
        running = false;
        removeCallbacks(rotateTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) return;
        final int withd = this.getMeasuredWidth();
        final int height = this.getMeasuredHeight();

        // The gradient is created lazily on first draw, centered on the size measured at that
        // time.
        if (gradient == null) {
            int color = Color.parseColor(decrypt_string.decrypt(
                    new int[]{45580, 47, 74, 74, 79, 63, 79, 56, 79, 57}));
            // The colors run from 0 (fully transparent) to the chosen color; null positions spread
            // them evenly around the sweep.
            gradient = new SweepGradient(withd / 2, height / 2, new int[]{0, color}, null);
        }
        gradient.setLocalMatrix(matrix);
        matrix.setRotate(rotation, withd / 2, height / 2);
        paint.setShader(gradient);

        rect.left = rect.top = padding;
        rect.right = rect.bottom = withd - padding;
        // The start angle follows rotation, so the arc turns together with the gradient.
        canvas.drawArc(rect, rotation, 359, false, paint);
    }
}
