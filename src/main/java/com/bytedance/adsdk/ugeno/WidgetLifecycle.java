package com.bytedance.adsdk.ugeno;

import android.graphics.Canvas;

import com.bytedance.adsdk.ugeno.animation.RippleShineView;

/** What a template widget's view tells its widget as it lives, measures, lays out and draws. */
public interface WidgetLifecycle {
    void onStart();

    void onStop();

    void onVisibilityChanged(boolean visible);

    void onAttached();

    void onDetached();

    /** Returns the measure specs to use, {width, height}. */
    int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onLayout(int left, int top, int right, int bottom);

    void onDraw(Canvas canvas);

    void onDrawEnd(Canvas canvas);

    void onDrawRipple(Canvas canvas, RippleShineView view);

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
