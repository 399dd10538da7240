package com.zk.adengine.lk_unlock;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import org.xmlpull.v1.XmlPullParser;

/**
 * The drag target of an unlock widget: a point from the x and y attributes (design units, scaled)
 * that the drag moves by an offset.
 */
public class Position {
    private final LockScreenEngine engine;
    private Expression xExpression;
    private Expression yExpression;
    private float offsetX;
    private float offsetY;

    public Position(LockScreenEngine engine) {
        this.engine = engine;
    }

    /** Reads x and y, then skips to the end tag; false when the document ends first. */
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            xExpression = new Expression(engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{64048, 72})), 0.0F, null, true);
            yExpression = new Expression(engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{22729, 176})), 0.0F, null, true);
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * Moves the point by dx, dy from its parsed place. The deltas are always measured from the
     * parsed place, so the flag (absolute or touch-driven move) changes nothing here.
     */
    public void setOffset(float dx, float dy, boolean absolute) {
        offsetX = dx;
        offsetY = dy;
    }

    public float getX() {
        return xExpression.getValue() + offsetX;
    }

    public float getY() {
        return yExpression.getValue() + offsetY;
    }
}
