package com.vivo.ad.nativeimpl;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * A drawer that measures, draws and takes the touches of its host view (nativead.FixedText,
 * nativead.NativeAdButton); the host hands each of its own calls on.
 */
public abstract class FixedTextBase {

    protected final View hostView;

    public FixedTextBase(View hostView) {
        this.hostView = hostView;
    }

    /** The background, before the text. */
    public abstract void draw(Canvas canvas);

    public abstract void onDraw(Canvas canvas, String text);

    /** The text onDraw is given. */
    public abstract String getText();

    /** Works out the host's size; read it back through the two getters below. */
    public abstract void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    public abstract int getWidthMeasureSpec();

    public abstract int getHeightMeasureSpec();

    /** True when the drawer took the touch itself. */
    public abstract boolean onTouchEventFixedText(MotionEvent event);

    public void onTouchEvent(MotionEvent event) {
    }

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    }
}
