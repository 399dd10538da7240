// Stand-in for the Yoga flexbox layout engine (native code) behind the template engine's flex containers.
package com.bytedance.adsdk.ugeno.yoga;

/**
 * An alignment value as Yoga numbers it: auto (0), flex-start (1), center (2), flex-end (3),
 * stretch (4). "auto" and anything unknown give AUTO.
 */
public enum YogaValue {
    AUTO(0), FLEX_START(1), CENTER(2), FLEX_END(3), STRETCH(4);

    public static final YogaValue DEFAULT = AUTO;

    private final int value;

    YogaValue(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static YogaValue parse(String value) {
        if ("flex-start".equals(value)) {
            return FLEX_START;
        }
        if ("center".equals(value)) {
            return CENTER;
        }
        if ("flex-end".equals(value)) {
            return FLEX_END;
        }
        if ("stretch".equals(value)) {
            return STRETCH;
        }
        return AUTO;
    }
}
