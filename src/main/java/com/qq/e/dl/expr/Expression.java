package com.qq.e.dl.expr;

import com.qq.e.dl.ui.ScreenUtil;

/**
 * A layout dimension: an absolute value in dp (the unit the SDK hands the template its sizes in,
 * as RewardController and DynamicActionDispatcher do; resolve gives px), or a percentage of the parent's
 * width or height ("50%w", "50%h", "50%" = of the width). Negative absolute values are markers
 * the layout reads through rawValue (-1 match parent, -2 wrap content).
 */
public class Expression {
    private final double value;
    private final boolean relative;
    private final boolean ofHeight;

    public Expression(int value) {
        this(value, false, false);
    }

    private Expression(double value, boolean relative, boolean ofHeight) {
        this.value = value;
        this.relative = relative;
        this.ofHeight = ofHeight;
    }

    /**
     * The dimension a value describes; a value that is not a number or percentage gives 0.
     */
    public static Expression parse(Object raw) {
        if (raw instanceof Number) {
            return new Expression(((Number) raw).doubleValue(), false, false);
        }
        if (raw == null) {
            return new Expression(0);
        }
        String s = raw.toString().trim();
        boolean height = s.endsWith("%h");
        boolean percent = height || s.endsWith("%w") || s.endsWith("%");
        if (percent) {
            s = s.substring(0, s.indexOf('%'));
        }
        try {
            return new Expression(Double.parseDouble(s), percent, height);
        } catch (NumberFormatException e) {
            return new Expression(0);
        }
    }

    public double rawValue() {
        return value;
    }

    public boolean isRelative() {
        return relative;
    }

    /** A percentage of the parent's height ("%h") rather than its width. */
    public boolean isOfHeight() {
        return ofHeight;
    }

    public int resolve(int parentWidth, int parentHeight) {
        if (!relative) {
            return ScreenUtil.dp2px(value);
        }
        return (int) Math.round(value * (ofHeight ? parentHeight : parentWidth) / 100.0);
    }
}
