/*
 * Animates an extra rotation on an AdComponent about one of three axes, chosen by tag name while
 * parsing. parse turns each start tag into a keyframe of an angle Expression and a time, and it
 * keeps the largest time as the duration. update walks those keyframes for a given time, and
 * either applies an exact angle or interpolates linearly between the surrounding keyframes. The
 * result goes to setExtraRotation, setExtraRotationX or setExtraRotationY. lastAngle lets repeated
 * update calls skip unchanged angles.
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

public class RotateAnimation extends Animation{
    private AdComponent target;
    private ArrayList<RotationKeyframe> keyframes;
    private long duration;
    /**
     * Starts at 0, so a first computed angle of 0 counts as already applied and no setter is
     * called for it.
     */
    private float lastAngle;
    // 0: rotation, 1: X-axis rotation, 2: Y-axis rotation
    private int axis;
    public RotateAnimation(AdComponent component) {
        this.target = component;
        this.keyframes = new ArrayList<RotationKeyframe>();
        this.lastAngle = 0;
    }

    private static class RotationKeyframe {
        Expression value;
        long time;

        public RotationKeyframe(Expression value, long time) {
            this.value = value;
            this.time = time;
        }
    }

    private void addKeyframe(Expression value, long time) {
        RotationKeyframe k = new RotationKeyframe(value, time);
        keyframes.add(k);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void update(long currentTime) {
        RotationKeyframe lastKeyframe = null;
        long lastTime = 0;
        for (RotationKeyframe k : keyframes) {
            if (currentTime > k.time) {
                lastKeyframe = k;
                lastTime = k.time;
            } else if (currentTime == k.time) {
                if (!Float.valueOf(k.value.getValue()).equals(lastAngle)) {
                    if (axis == 0) {
                        target.setExtraRotation(k.value.getValue());
                    } else if(axis == 1){
                        target.setExtraRotationX(k.value.getValue());
                    } else if(axis == 2){
                        target.setExtraRotationY(k.value.getValue());
                    }
                    lastAngle = k.value.getValue();
                }
                return;
            } else {
                // currentTime < k.time
                float angle;
                if (lastKeyframe == null) {
                    // With no earlier keyframe the ramp runs from angle 0 at time 0.
                    angle = 0;
                } else {
                    angle = lastKeyframe.value.getValue();
                }
                // Start 30 at time 0, keyframe 90 at time 400, currentTime 100: 30 + 60 * (100 /
                // 400) = 45.
                angle = angle + (k.value.getValue() - angle) * (((float)(currentTime-lastTime)) / (k.time-lastTime));
                if (!Float.valueOf(angle).equals(lastAngle)) {
                    if (axis == 0) {
                        target.setExtraRotation(angle);
                    } else if(axis == 1){
                        target.setExtraRotationX(angle);
                    } else if(axis == 2){
                        target.setExtraRotationY(angle);
                    }
                    lastAngle = angle;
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
                        // An unrecognised tag name leaves axis at its previous value but still
                        // falls through to keyframe creation below.
                        if (startTagName.equals(decrypt_string.decrypt(new int[]{0x72bd, 0xef, 0xd2, 0xc9, 0xdc, 0xc9, 0xd4, 0xd2, 0xd3}))) {
                            axis = 0;
                        } else if (startTagName.equals(decrypt_string.decrypt(new int[]{0x4206, 0x54, 0x69, 0x72, 0x67, 0x72, 0x6f, 0x69, 0x68, 0x5e}))) {
                            axis = 1;
                        } else if (startTagName.equals(decrypt_string.decrypt(new int[]{0x1bf4, 0xa6, 0x9b, 0x80, 0x95, 0x80, 0x9d, 0x9b, 0x9a, 0xad}))) {
                            axis = 2;
                        }
                        // Unlike the other animations, every start tag becomes a keyframe, not
                        // just one tag name, so each tag read here needs the value and time
                        // attributes.
                        LockScreenEngine engine = target.getEngineUtil();
                        Expression value = new Expression(engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x2886, 0xe7, 0xe8, 0xe1, 0xea, 0xe3})), 0, null, false);
                        long time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x4e47, 0x33, 0x2e, 0x2a, 0x22})));
                        // duration tracks the maximum time seen and never decreases.
                        if (time > duration) {
                            duration = time;
                        }
                        addKeyframe(value, time);
                        break;
                    }
                    // 标签的结束
                    case XmlPullParser.END_TAG: {
                        String endTagName = parser.getName();
                        if (endTagName.equals(decrypt_string.decrypt(new int[]{0x7e41, 0x13, 0x2e, 0x35, 0x20, 0x35, 0x28, 0x2e, 0x2f, 0x0, 0x2f, 0x28, 0x2c, 0x20, 0x35, 0x28, 0x2e, 0x2f}))) {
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
