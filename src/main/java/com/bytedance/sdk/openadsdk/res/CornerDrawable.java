package com.bytedance.sdk.openadsdk.res;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Written for the toolbar layouts (res.layout.feedback ToolbarLayout/ToolbarTitleLayout): the
 * close button's icon, built like the back button's (colour, stroke width, size) with another
 * glyph. What it looks like is not in the tree: a cross, a guess.
 */
public class CornerDrawable extends GradientRoundDrawable {

    public CornerDrawable(int size) {
        super(size);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float l = b.left + b.width() * 0.3f, r = b.left + b.width() * 0.7f;
        float t = b.top + b.height() * 0.3f, bt = b.top + b.height() * 0.7f;
        canvas.drawLine(l, t, r, bt, paint);
        canvas.drawLine(l, bt, r, t, paint);
    }
}
