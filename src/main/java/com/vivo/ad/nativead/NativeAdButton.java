package com.vivo.ad.nativead;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.nativeimpl.NativeAdButtonDrawer;

/**
 * The native ad's button, measured and drawn by its drawer (nativeimpl.NativeAdButtonDrawer).
 */
public class NativeAdButton extends View {

    private final NativeAdButtonDrawer drawer;

    public NativeAdButton(Context context) {
        super(context);
        drawer = new NativeAdButtonDrawer(this, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        drawer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(drawer.getWidthMeasureSpec(), drawer.getHeightMeasureSpec());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawer.draw(canvas);
        drawer.onDraw(canvas, drawer.getText());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawer.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drawer.onTouchEvent(event);
        return drawer.onTouchEventFixedText(event) || super.onTouchEvent(event);
    }
}
