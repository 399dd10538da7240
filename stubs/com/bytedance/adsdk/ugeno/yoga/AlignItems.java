// Stand-in for the Yoga flexbox layout engine (native code) behind the template engine's flex containers.
package com.bytedance.adsdk.ugeno.yoga;

/** Where children sit on the cross axis ("flex-start", "center", "flex-end", "stretch"); stretch by default. */
public enum AlignItems {
    FLEX_START, CENTER, FLEX_END, STRETCH;

    public static final AlignItems DEFAULT = STRETCH;

    public static AlignItems parse(String value) {
        if ("flex-start".equals(value)) {
            return FLEX_START;
        }
        if ("center".equals(value)) {
            return CENTER;
        }
        if ("flex-end".equals(value)) {
            return FLEX_END;
        }
        return STRETCH;
    }
}
