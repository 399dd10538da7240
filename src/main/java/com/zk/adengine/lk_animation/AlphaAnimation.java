/*
 * Animates an extra alpha value on an AdComponent from timed keyframes. parse reads keyframe tags
 * from an XmlPullParser into Expressions bound to the component's engine and records the largest
 * time as the duration. update then applies the exact or linearly interpolated alpha for a given
 * time through setExtraAlpha. lastAlpha persists between update calls so the setter is skipped
 * when nothing changed, and parse must fill the keyframes before update has anything to walk.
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

public class AlphaAnimation extends Animation {
    private AdComponent target;
    /**
     * Kept in parse order; update assumes the times ascend, so keyframes listed out of order are
     * bracketed wrongly.
     */
    private ArrayList<AlphaKeyframe> keyframes;
    private long duration;
    /**
     * Starts at -1 so the first computed alpha is applied unless it is exactly -1; Float.equals
     * compares bit patterns, so 0.0 and -0.0 count as different.
     */
    private float lastAlpha;

    public AlphaAnimation(AdComponent component) {
        this.target = component;
        this.keyframes = new ArrayList<>();
        this.lastAlpha = -1;
    }
    private static class AlphaKeyframe {
        Expression value;
        long time;

        public AlphaKeyframe(Expression value, long time) {
            this.value = value;
            this.time = time;
        }
    }
    private void addKeyframe(Expression value, long time) {
        AlphaKeyframe keyframe = new AlphaKeyframe(value, time);
        keyframes.add(keyframe);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void update(long currentTime) {
        AlphaKeyframe lastKeyframe = null;
        long lastTime = 0;
        for (AlphaKeyframe keyframe : keyframes) {
            if (currentTime > keyframe.time) {
                lastKeyframe = keyframe;
                lastTime = keyframe.time;
            } else if (currentTime == keyframe.time) {
                if (!Float.valueOf(keyframe.value.getValue()).equals(lastAlpha)) {
                    target.setExtraAlpha(keyframe.value.getValue());
                    lastAlpha = keyframe.value.getValue();
                }
                return;
            } else {
                //current_time < this.keyframe.time
                float alpha;
                if (lastKeyframe == null) {
                    // Before the first keyframe the ramp starts from alpha 0 at time 0.
                    alpha = 0;
                } else {
                    alpha = lastKeyframe.value.getValue();
                }
                // Start 0.2 at time 100, keyframe 1.0 at time 300, currentTime 200: 0.2 + 0.8 *
                // (100 / 200) = 0.6.
                alpha = alpha+(keyframe.value.getValue()-alpha)*(((float)(currentTime-lastTime))/(keyframe.time-lastTime));
                if (!Float.valueOf(alpha).equals(lastAlpha)) {
                    target.setExtraAlpha(alpha);
                    lastAlpha = alpha;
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
                        if (startTagName.equals(decrypt_string.decrypt(new int[]{0x5a81, 0xc0, 0xed, 0xf1, 0xe9, 0xe0}))) {
                            LockScreenEngine engine = target.getEngineUtil();
                            Expression value = new Expression(engine, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xd5fe, 0x9f})), 0, null, false);
                            long time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x202e, 0x5a, 0x47, 0x43, 0x4b})));
                            // duration is the maximum keyframe time, so times 0, 500 and 300 give
                            // 500; negative times leave it at 0.
                            if (time > duration) {
                                duration = time;
                            }
                            addKeyframe(value, time);
                        }
                        break;
                    }
                    // 标签的结束
                    case XmlPullParser.END_TAG: {
                        String endTagName = parser.getName();
                        if (endTagName.equals(decrypt_string.decrypt(new int[]{0x0702, 0x43, 0x6e, 0x72, 0x6a, 0x63, 0x43, 0x6c, 0x6b, 0x6f, 0x63, 0x76, 0x6b, 0x6d, 0x6c}))) {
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
