/*
 * Draws one line of text whose value comes from an ExpressionTerm built during inflate, with this
 * view as the term's listener. Later term changes, or AdSdk.setText, arrive through onChanged,
 * which stores the text and schedules a redraw.
 */
package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zk.adengine.lk_expression.ExpressionTerm;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

/**
 * A text element of an unlock layer. Its text is an ExpressionTerm (literal, variable or
 * condition), redrawn whenever the term's value changes; size is in design units.
 */
public class LabelView extends ElementView implements ExpressionTerm.TermListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public LabelView(LockScreenEngine engine) {
        super(engine);
    }

    public boolean inflate(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        // Size is in design units: a size of 20 with engine.scale 1.5 gives a 30 px paint; a
        // non-numeric size throws NumberFormatException out of inflate.
        String size = parser.getAttributeValue(null, "size");
        paint.setTextSize((size != null ? Float.parseFloat(size) : 24f) * engine.scale);
        String color = parser.getAttributeValue(null, "color");
        // Color.parseColor throws IllegalArgumentException for an unknown color string.
        paint.setColor(color != null ? Color.parseColor(color) : Color.WHITE);
        String source = parser.getAttributeValue(null, "text");
        if (source != null) {
            // Only the term's value at inflate time is read here; later values come through
            // onChanged because this view is the term's listener.
            text = new ExpressionTerm(engine, source, this).getValue();
        }
        return parseUntilTag(parser, endTag);
    }

    @Override
    public void onChanged(String value) {
        text = value;
        // postInvalidate rather than invalidate, so a change reported from a non-UI thread still
        // schedules a redraw.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            // ascent is negative, so a baseline at -ascent puts the top of the text at the view's
            // top edge: an ascent of -22 draws on baseline 22.
            canvas.drawText(text, 0, -paint.ascent(), paint);
        }
    }
}
