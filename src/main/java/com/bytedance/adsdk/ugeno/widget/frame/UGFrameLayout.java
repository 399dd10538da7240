/*
 * Forwards the frame layout's view callbacks to an optional widget lifecycle. With no widget set,
 * every override behaves like the plain FrameLayout. The ripple and shine values are animated
 * properties, and each setter invalidates the view so the widget's ripple pass redraws on the next
 * frame.
 */
package com.bytedance.adsdk.ugeno.widget.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.WidgetLifecycle;
import com.bytedance.adsdk.ugeno.animation.RippleShineView;

/**
 * The frame layout of template containers. It tells its widget about attaching, measuring,
 * layout, drawing and visibility, and lets the widget change the measure specs.
 */
public class UGFrameLayout extends FrameLayout implements RippleShineView {
    private WidgetLifecycle widget;
    private float ripple;
    private float shine;

    public UGFrameLayout(Context context) {
        super(context);
    }

    public void setWidget(WidgetLifecycle widget) {
        this.widget = widget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widget != null) {
            // The widget returns the specs to measure with, and the array must hold the width spec
            // at index 0 and the height spec at index 1.
            int[] specs = widget.onMeasure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(specs[0], specs[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The children are laid out before the widget is told, so the widget sees their final
        // positions.
        super.onLayout(changed, left, top, right, bottom);
        if (widget != null) {
            widget.onLayout(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (widget != null) {
            widget.onDraw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing order: the widget's ripple is drawn first, beneath the children, then the
        // children, then the widget's end drawing on top of them.
        if (widget != null) {
            widget.onDrawRipple(canvas, this);
        }
        super.dispatchDraw(canvas);
        if (widget != null) {
            widget.onDrawEnd(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (widget != null) {
            widget.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (widget != null) {
            // onAttached runs before onStart, and on detach onStop runs before onDetached, so
            // start and stop always happen inside attachment.
            widget.onAttached();
            widget.onStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (widget != null) {
            widget.onStop();
            widget.onDetached();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (widget != null) {
            // Only VISIBLE counts as visible; INVISIBLE and GONE both report false.
            widget.onVisibilityChanged(visibility == View.VISIBLE);
        }
    }

    @Override
    public float getRipple() {
        return ripple;
    }

    /** Called by the template's property animations (RippleAnimator), then redraws the effect. */
    public void setRipple(float ripple) {
        this.ripple = ripple;
        invalidate();
    }

    @Override
    public float getShine() {
        return shine;
    }

    /** Called by the template's property animations (RippleAnimator), then redraws the effect. */
    public void setShine(float shine) {
        this.shine = shine;
        invalidate();
    }
}
