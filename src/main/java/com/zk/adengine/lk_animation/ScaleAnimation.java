/*
 * Animates an extra two-component scale on an AdComponent from timed keyframes. parse reads one
 * tag name into keyframes of two Expressions and a time, and it keeps the largest time as the
 * duration. update finds the keyframes around a given time, then applies an exact or linearly
 * interpolated pair through setExtraScale. lastX and lastY carry over between updates so unchanged
 * pairs are not reapplied.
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

public class ScaleAnimation extends Animation{
    private AdComponent target;
    private ArrayList<ScaleKeyframe> keyframes;
    private long duration;
    /**
     * Both start at -1, so the first pair is applied unless both components are exactly -1.
     */
    private float lastX;
    private float lastY;

    public ScaleAnimation(AdComponent component) {
        this.target = component;
        this.keyframes = new ArrayList<>();
        this.lastX = -1;
        this.lastY = -1;
    }
    private static class ScaleKeyframe {
        /**
         * Despite the names, startValue holds the first scale component and endValue the second;
         * both belong to the same moment, time.
         */
        Expression startValue;
        Expression endValue;
        long time;

        public ScaleKeyframe(Expression startValue, Expression endValue, long time) {
            this.startValue = startValue;
            this.endValue = endValue;
            this.time = time;
        }
    }
    private void addKeyframe(Expression startV, Expression endV, long time) {
        ScaleKeyframe k = new ScaleKeyframe(startV, endV, time);
        keyframes.add(k);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void update(long currentTime) {
        ScaleKeyframe lastKeyframe = null;
        long lastTime = 0;
        for (ScaleKeyframe k : keyframes) {
            if (currentTime > k.time) {
                lastKeyframe = k;
                lastTime = k.time;
            } else if (currentTime == k.time) {
                // The pair is reapplied when either component differs; both cached values are then
                // refreshed together.
                if (!Float.valueOf(k.startValue.getValue()).equals(lastX) || !Float.valueOf(k.endValue.getValue()).equals(lastY)) {
                    target.setExtraScale(k.startValue.getValue(), k.endValue.getValue());
                    lastX = k.startValue.getValue();
                    lastY = k.endValue.getValue();
                }
                return;
            } else {
                //current_time < this.keyframe.time
                float x;
                float y;
                if (lastKeyframe == null) {
                    // Before the first keyframe both components ramp from 0 at time 0.
                    x = 0;
                    y = 0;
                } else {
                    x = lastKeyframe.startValue.getValue();
                    y = lastKeyframe.endValue.getValue();
                }
                // Both components share one fraction: start (1, 1) at 0, keyframe (2, 3) at 200,
                // currentTime 50 gives fraction 0.25, so x = 1.25 and y = 1.5.
                x = x+(k.startValue.getValue()-x)*(((float)(currentTime-lastTime))/(k.time-lastTime));
                y = y+(k.endValue.getValue()-y)*(((float)(currentTime-lastTime))/(k.time-lastTime));
                if (!Float.valueOf(x).equals(lastX) || !Float.valueOf(y).equals(lastY)) {
                    target.setExtraScale(x, y);
                    lastX = x;
                    lastY = y;
                }
                break;
            }
        }
    }

    @Override
    public boolean parse(XmlPullParser keyFrameParser) {
        boolean allTagEnd = false;
        while (!allTagEnd) {
            try {
                int t = keyFrameParser.next();
                switch (t) {
                    // 文档结束
                    case XmlPullParser.END_DOCUMENT:
                        allTagEnd = true;
                        break;
                    // 标签的起始
                    case XmlPullParser.START_TAG: {
                        String startTagName = keyFrameParser.getName();
                        if (startTagName.equals(decrypt_string.decrypt(new int[]{0xaad7, 0x84, 0xbe, 0xad, 0xb2}))) {
                            LockScreenEngine engine1 = target.getEngineUtil();
                            // The two Expressions are built from separate attributes; both pass
                            // true as the last constructor argument, where the alpha animation
                            // passes false.
                            Expression startX = new Expression(engine1, null, keyFrameParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x8fca, 0xbd})), 0, null, true);
                            LockScreenEngine engine2 = target.getEngineUtil();
                            Expression endY = new Expression(engine2, null, keyFrameParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xc6e0, 0x88})), 0, null, true);
                            long time = Long.parseLong(keyFrameParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x965d, 0x29, 0x34, 0x30, 0x38})));
                            // duration is the largest keyframe time, so times 100 and 50 leave
                            // 100.
                            if (time > duration) {
                                duration = time;
                            }
                            addKeyframe(startX, endY, time);
                        }
                        break;
                    }
                    // 标签的结束
                    case XmlPullParser.END_TAG: {
                        String endTagName = keyFrameParser.getName();
                        if (endTagName.equals(decrypt_string.decrypt(new int[]{0x3d73, 0x20, 0x1a, 0x9, 0x16, 0x32, 0x1d, 0x1a, 0x1e, 0x12, 0x7, 0x1a, 0x1c, 0x1d}))) {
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
