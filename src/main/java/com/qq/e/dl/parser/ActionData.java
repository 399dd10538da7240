package com.qq.e.dl.parser;

import org.json.JSONArray;

/**
 * One animation of a template node, read by TemplateParser from a style entry. The Builder keeps
 * the parser's field names; build gives them the names the animation classes read.
 */
public class ActionData {
    public static final String DEFAULT_TEXT = "";

    /** Animation type code: 1 alpha, 2 background colour, 3 scale ... 11 flip. */
    public final int type;
    /** Animations with the same group run together. */
    public final String group;
    public final int start;
    public final int duration;
    public final int startDelay;
    public final int repeatCount;
    /** ValueAnimator.RESTART (1) or ValueAnimator.REVERSE (2). */
    public final int repeatMode;
    public final int repeatInterval;
    public final JSONArray values;
    public final JSONArray extraValues;

    private ActionData(Builder builder) {
        type = builder.kind;
        group = builder.text;
        start = builder.start;
        duration = builder.duration;
        startDelay = builder.delay;
        repeatCount = builder.count;
        repeatMode = builder.step;
        repeatInterval = builder.end;
        values = builder.values;
        extraValues = builder.extraValues;
    }

    public boolean isRestartMode() {
        return repeatMode == 1;
    }

    public boolean isReverseMode() {
        return repeatMode == 2;
    }

    /**
     * The values as text, so that ExpressionParser.isExpression can tell whether they must be
     * evaluated against the data first.
     */
    public String getExpression() {
        return values == null ? null : values.toString();
    }

    public static class Builder {
        public int kind;
        public String text = DEFAULT_TEXT;
        public int start;
        public int duration;
        public int delay;
        public int count;
        public int step = 1;
        public int end;
        public JSONArray values = new JSONArray();
        public JSONArray extraValues;

        public ActionData build() {
            return new ActionData(this);
        }
    }
}
