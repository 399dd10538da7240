package com.vivo.mobilead.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Replaces the text it covers with a blank gap of a fixed width in pixels.
 */
public class BlankReplacementSpan extends ReplacementSpan {
    private final int width;

    public BlankReplacementSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
    }
}
