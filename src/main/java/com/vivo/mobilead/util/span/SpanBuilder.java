package com.vivo.mobilead.util.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * One text span that sets bold, colour and a shadow together; what is not set stays as the text
 * has it.
 */
public class SpanBuilder extends CharacterStyle {

    private boolean bold;
    private Integer color;
    private boolean shadow;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    public SpanBuilder setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public SpanBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /** Radius and offsets in pixels. */
    public SpanBuilder setShadow(float radius, float dx, float dy, int color) {
        this.shadow = true;
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowColor = color;
        return this;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        if (bold) {
            paint.setFakeBoldText(true);
        }
        if (color != null) {
            paint.setColor(color);
        }
        if (shadow) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }
}
