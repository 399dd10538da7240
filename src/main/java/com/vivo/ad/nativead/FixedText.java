package com.vivo.ad.nativead;

import android.content.Context;
import android.graphics.Canvas;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.nativeimpl.FixedTextBase;
import com.vivo.ad.nativeimpl.FixedTextView;

/**
 * A text view of the native ad whose measuring, drawing and touches are done by its drawer
 * (nativeimpl.FixedTextView, or the subclass's own), built with the size and colour given here (0
 * keeps the drawer's).
 */
public class FixedText extends View {

    public final float size;
    public final int color;
    protected FixedTextBase drawer;

    public FixedText(Context context, float size, int color) {
        super(context);
        this.size = size;
        this.color = color;
        drawer = new FixedTextView(this, context);
    }

    /** For a subclass that sets a drawer of its own. */
    protected FixedText(Context context) {
        super(context);
        size = 0;
        color = 0;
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

    /**
     * A span of the text that takes a tap on its characters (FixedTextView.onTouchEventFixedText).
     */
    public abstract static class CustomClickableSpan extends ClickableSpan {
    }
}
