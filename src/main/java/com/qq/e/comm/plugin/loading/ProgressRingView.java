/*
 * A ValueAnimator built on attach moves progress from 0 to 1, and each update stores it and
 * redraws. onDraw then paints the full background ring, the filled arc from startAngle and a short
 * cap at its leading end, with the label centred. Colour, angle and label setters store the value
 * and redraw, and the stroke-width setter refits the bounds. Duration and repeat count only take
 * effect if set before the animator is built. Detaching cancels and drops the animator, so a later
 * attach builds a new one.
 */
package com.qq.e.comm.plugin.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that fills over a duration, with a label in its middle. The fill runs once the view is
 * attached (repeated repeatCount more times) and tells its listener when it starts, moves, repeats,
 * begins its first round and ends its last one. The filled part is drawn in the progress colour
 * over the ring background, and its leading end in the highlight colour.
 */
public class ProgressRingView extends View {

    /**
     * Called from the animator's listeners on the main thread: onAnimationStart and first fire
     * together at the start, last once after the final round.
     */
    public interface ProgressListener {
        void onAnimationStart();

        void onAnimationUpdate(float progress);

        void onAnimationRepeat();

        void first();

        void last();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private ProgressListener listener;
    private ValueAnimator animator;
    /**
     * In px; refreshLayout insets the ring by half of it so the whole stroke stays inside the
     * view.
     */
    private float strokeWidth = 4f;
    private String label;
    private int labelColor = 0xFFFFFFFF;
    private int progressColor = 0xFFFFFFFF;
    private int ringBackgroundColor = 0x66000000;
    private int highlightColor = 0xFFFFFFFF;
    private boolean clockwise = true;
    /**
     * Length of one round in ms; 0 or less makes startRing return without an animator, so the ring
     * never fills.
     */
    private int duration = 5000;
    /**
     * Degrees as Canvas.drawArc takes them, where 0 points right; -90 starts the fill at the top.
     */
    private float startAngle = -90f;
    /**
     * Extra rounds after the first; startRing treats negative values as 0.
     */
    private int repeatCount;
    /**
     * Fraction filled, 0 to 1, written by the update listener and read by onDraw.
     */
    private float progress;

    public ProgressRingView(Context context) {
        super(context);
        // Stroke style makes drawArc paint an outline ring rather than a filled wedge.
        ringPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        refreshLayout();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setRingBackgroundColor(int ringBackgroundColor) {
        this.ringBackgroundColor = ringBackgroundColor;
        invalidate();
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        invalidate();
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
        invalidate();
    }

    public void setDuration(int duration) {
        // Read only when startRing builds the animator, so a change after attach does not alter
        // the running fill.
        this.duration = duration;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /** Fits the ring into the view's current size, inside half the stroke width. */
    public void refreshLayout() {
        float inset = strokeWidth / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        ringBounds.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        labelPaint.setTextSize(size / 3f);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting on attach ties the fill to the view being in a window.
        startRing();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Listeners are removed first so the cancel below does not deliver last() to the
            // listener.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            // Cleared so a later attach is not stopped by the animator check in startRing.
            animator = null;
        }
    }

    private void startRing() {
        if (animator != null || duration <= 0) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // ValueAnimator.INFINITE is -1, so clamping to 0 also rules out an endless fill.
        animator.setRepeatCount(Math.max(0, repeatCount));
        // Linear timing makes progress track elapsed time: 2.5 s into a 5 s round it is 0.5.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
                if (listener != null) {
                    listener.onAnimationUpdate(progress);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                    // first is called only here, at the very start, not on repeats.
                    listener.first();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.last();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(ringBackgroundColor);
        canvas.drawArc(ringBounds, 0f, 360f, false, ringPaint);
        // A negative sweep draws counter-clockwise; progress 0.25 gives +90 or -90 degrees from
        // startAngle.
        float sweep = 360f * progress * (clockwise ? 1f : -1f);
        ringPaint.setColor(progressColor);
        canvas.drawArc(ringBounds, startAngle, sweep, false, ringPaint);
        if (progress > 0f) {
            ringPaint.setColor(highlightColor);
            // A 2-degree cap ending at the filled arc's leading edge: clockwise, startAngle -90
            // and progress 0.5 give a sweep ending at 90, so the cap spans 88 to 90.
            canvas.drawArc(ringBounds, startAngle + sweep - (clockwise ? 2f : -2f), clockwise ? 2f : -2f, false, ringPaint);
        }
        if (!TextUtils.isEmpty(label)) {
            labelPaint.setColor(labelColor);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the text's vertical middle sits on the ring's centre.
            float y = ringBounds.centerY() - (labelPaint.descent() + labelPaint.ascent()) / 2f;
            canvas.drawText(label, ringBounds.centerX(), y, labelPaint);
        }
    }
}
