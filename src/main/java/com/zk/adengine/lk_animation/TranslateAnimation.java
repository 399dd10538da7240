/*
 * Animates an extra two-component translation on an AdComponent from timed keyframes. parse reads
 * one tag name into keyframes pairing two Expressions with a time, while tracking the largest time
 * as the duration. update locates the keyframes around a time and either applies the pair exactly
 * or interpolates both components linearly, then passes the result to setExtraTranslation. lastX
 * and lastY persist across updates so the setter runs only when a component changes.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.AdComponent;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TranslateAnimation extends Animation{
    private AdComponent target;
    private ArrayList<VectorKeyframe> keyframes;
    private long duration;
    private float lastX;
    private float lastY;

    public TranslateAnimation(AdComponent component) {
        this.target = component;
        this.keyframes = new ArrayList<>();
        // The -1 start means the first pair is applied unless both components equal -1 exactly.
        this.lastX = -1;
        this.lastY = -1;
    }
    private static class VectorKeyframe {
        /**
         * startValue is the first translation component and endValue the second, both for the same
         * time.
         */
        Expression startValue;
        Expression endValue;
        long time;

        public VectorKeyframe(Expression startValue, Expression endValue, long time) {
            this.startValue = startValue;
            this.endValue = endValue;
            this.time = time;
        }
    }
    private void addKeyframe(Expression startV, Expression endV, long time) {
        VectorKeyframe k = new VectorKeyframe(startV, endV, time);
        keyframes.add(k);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void update(long currentTime) {
        VectorKeyframe lastKeyframe = null;
        long lastTime = 0;
        for (VectorKeyframe k : keyframes) {
            if (currentTime > k.time) {
                lastKeyframe = k;
                lastTime = k.time;
            } else if (currentTime == k.time) {
                // Either component changing triggers the setter, and both caches are then updated.
                if (!Float.valueOf(k.startValue.getValue()).equals(lastX) || !Float.valueOf(k.endValue.getValue()).equals(lastY)) {
                    target.setExtraTranslation(k.startValue.getValue(), k.endValue.getValue());
                    lastX = k.startValue.getValue();
                    lastY = k.endValue.getValue();
                }
                return;
            } else {
                //current_time < this.keyframe.time
                float x;
                float y;
                if (lastKeyframe == null) {
                    // With no earlier keyframe, both components start from 0 at time 0.
                    x = 0;
                    y = 0;
                } else {
                    x = lastKeyframe.startValue.getValue();
                    y = lastKeyframe.endValue.getValue();
                }
                // Start (0, 0) at time 0, keyframe (100, -40) at time 400, currentTime 300:
                // fraction 0.75, so x = 75 and y = -30.
                x = x+(k.startValue.getValue()-x)*(((float)(currentTime-lastTime))/(k.time-lastTime));
                y = y+(k.endValue.getValue()-y)*(((float)(currentTime-lastTime))/(k.time-lastTime));
                if (!Float.valueOf(x).equals(lastX) || !Float.valueOf(y).equals(lastY)) {
                    target.setExtraTranslation(x, y);
                    lastX = x;
                    lastY = y;
                }
                break;
            }
        }
    }

    @Override
    public boolean parse(XmlPullParser parser) {
        boolean allTagEnd = false;
        while (!allTagEnd) {
            try {
                int t = parser.next();
                switch (t) {
                    // 文档结束
                    case XmlPullParser.END_DOCUMENT:
                        allTagEnd = true;
                        break;
                    // 标签的起始
                    case XmlPullParser.START_TAG: {
                        String startTagName = parser.getName();
                        if (startTagName.equals(decrypt_string.decrypt(new int[]{0x10f4, 0xa4, 0x9b, 0x87, 0x9d, 0x80, 0x9d, 0x9b, 0x9a}))) {
                            LockScreenEngine engine1 = target.getEngineUtil();
                            // Each component gets its own Expression from its own attribute, and
                            // each is bound to the component's engine.
                            Expression startX = new Expression(engine1, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x468f, 0xf7})), 0, null, true);
                            LockScreenEngine engine2 = target.getEngineUtil();
                            Expression endY = new Expression(engine2, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xc15a, 0x23})), 0, null, true);
                            long time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xb6c6, 0xb2, 0xaf, 0xab, 0xa3})));
                            // duration grows only when a later time appears, so it ends at the
                            // maximum keyframe time, or 0 if every time is negative.
                            if (time > duration) {
                                duration = time;
                            }
                            addKeyframe(startX, endY, time);
                        }
                        break;
                    }
                    // 标签的结束
                    case XmlPullParser.END_TAG: {
                        String endTagName = parser.getName();
                        if (endTagName.equals(decrypt_string.decrypt(new int[]{0x1bbd, 0xed, 0xd2, 0xce, 0xd4, 0xc9, 0xd4, 0xd2, 0xd3, 0xfc, 0xd3, 0xd4, 0xd0, 0xdc, 0xc9, 0xd4, 0xd2, 0xd3}))) {
                            return true;
                        }
                        break;
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
