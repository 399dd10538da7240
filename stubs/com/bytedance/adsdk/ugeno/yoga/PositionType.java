// Stand-in for the Yoga flexbox layout engine (native code) behind the template engine's flex containers.
package com.bytedance.adsdk.ugeno.yoga;

/** The main axis of a flex container ("row", "row-reverse", "column", "column-reverse"); column by default. */
public enum PositionType {
    COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE;

    public static final PositionType DEFAULT = COLUMN;

    public static PositionType parse(String value) {
        if ("row".equals(value)) {
            return ROW;
        }
        if ("row-reverse".equals(value)) {
            return ROW_REVERSE;
        }
        if ("column-reverse".equals(value)) {
            return COLUMN_REVERSE;
        }
        return COLUMN;
    }

    boolean isRow() {
        return this == ROW || this == ROW_REVERSE;
    }

    boolean isReverse() {
        return this == ROW_REVERSE || this == COLUMN_REVERSE;
    }
}
