/*
 * Drives one variable from a list of timed keyframes, each holding an expression. parse fills the
 * list in document order and keeps the largest keyframe time as the duration. seek finds the
 * keyframes on either side of a time, linearly interpolates between their current expression
 * values, and writes the result to the variable as a string. lastValue is shared between calls so
 * the variable is written only when the computed value changes.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_variable.VariableItem;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FloatKeyframeAnimation extends Animation {

    private ArrayList<FloatKeyframe> keyframes;
    private VariableItem variable;
    private LockScreenEngine context;
    private long duration;

    /**
     * Last float written to the variable. It starts at Float.MAX_VALUE so the first seek
     * practically always writes. Float.equals compares bit patterns, so NaN matches NaN while 0.0
     * and -0.0 count as different.
     */
    private float lastValue;

    public FloatKeyframeAnimation(LockScreenEngine context, VariableItem variable) {
        this.context = context;
        this.variable = variable;
        keyframes = new ArrayList();
        lastValue = Float.MAX_VALUE;
        start();
    }

    private void addKeyframe(Expression expression, long time) {
        FloatKeyframe frame = new FloatKeyframe(expression, time);
        keyframes.add(frame);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void seek(long time) {
        // Before the first keyframe, from and fromTime stay 0, so a time earlier than the first
        // keyframe is interpolated from value 0 at time 0.
        float from = 0;
        long fromTime = 0L;
        long toTime = 0L;
        int count = keyframes.size();
        // The scan assumes keyframes are in ascending time order, since parse appends them without
        // sorting. A time past the last keyframe leaves the loop without writing anything.
        for (int i = 0; i < count; i++) {
            FloatKeyframe frame = keyframes.get(i);
            if (time > frame.time) {
                from = frame.expression.getValue();
                fromTime = frame.time;
                continue;
            }

            // An exact hit writes the keyframe's own value and skips interpolation.
            if (time == frame.time) {
                if (!Float.valueOf(frame.expression.getValue()).equals(lastValue)) {
                    variable.setValue(decrypt_string.decrypt(new int[]{8815}) + frame.expression.getValue());
                    lastValue = frame.expression.getValue();
                }
                return;
            }
            // Example: keyframes at time 0 (value 10) and time 100 (value 30), seek(25): from is
            // 10, fromTime is 0 and toTime is 100, so value = 10 + 20 * 0.25 = 15.
            toTime = frame.time;

            // linear interpolation between the previous keyframe and this one
            float value = from + (frame.expression.getValue() - from) * ((float) (time - fromTime) / (toTime
                    - fromTime));
            if (!Float.valueOf(value).equals(lastValue)) {
                variable.setValue(decrypt_string.decrypt(new int[]{8815}) + value);
                lastValue = value;
            }
            return;
        }
    }

    @Override
    public boolean parse(XmlPullParser parser) {
        try {
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals(decrypt_string.decrypt(new int[]{9993, 72, 103, 96, 79, 123, 104, 100, 108}))) {
                            Expression expression = new Expression(context, null, parser
                                    .getAttributeValue(null,
                                            decrypt_string.decrypt(new int[]{55100, 74, 93, 80, 73, 89})), 0.0f,
                                    null, false);
                            String timeStr = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{852, 32, 61, 57, 49}));
                            // A missing or non-numeric time makes Long.parseLong throw
                            // NumberFormatException, which the catch blocks below don't handle, so
                            // it reaches the caller.
                            long time = Long.parseLong(timeStr);
                            // Duration is the largest keyframe time seen, starting from 0, so it
                            // doesn't depend on keyframe order.
                            if (time > duration) {
                                duration = time;
                            }
                            addKeyframe(expression, time);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        if (tag.equals(decrypt_string.decrypt(new int[]{100, 50, 5, 22, 13, 5, 6, 8, 1, 37, 10, 13, 9, 5, 16, 13, 11, 10}))) {
                            return true;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {

            e.printStackTrace();
            return false;
        } catch (IOException e) {

            e.printStackTrace();
            return false;
        }
        // Reaching the end of the document before the closing tag counts as failure.
        return false;
    }

    private static class FloatKeyframe {
        Expression expression;
        long time;

        public FloatKeyframe(Expression expression, long time) {
            this.expression = expression;
            this.time = time;
        }
    }
}
