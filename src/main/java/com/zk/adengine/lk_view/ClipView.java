package com.zk.adengine.lk_view;

import android.graphics.Canvas;

import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

/**
 * A layout element that clips what it draws to its own width and height.
 */
public class ClipView extends ElementView {
    public ClipView(LockScreenEngine engine) {
        super(engine);
    }

    public boolean inflate(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        return parseUntilTag(parser, endTag);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, 0, widthExpression.getValue(), heightExpression.getValue());
        super.draw(canvas);
        canvas.restore();
    }
}
