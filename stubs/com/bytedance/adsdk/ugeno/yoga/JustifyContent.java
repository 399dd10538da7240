// Stand-in for the Yoga flexbox layout engine (native code) behind the template engine's flex containers.
package com.bytedance.adsdk.ugeno.yoga;

/** How children share the main axis ("flex-start", "center", "flex-end", "space-between", "space-around"). */
public enum JustifyContent {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND;

    public static final JustifyContent DEFAULT = FLEX_START;

    public static JustifyContent parse(String value) {
        if ("center".equals(value)) {
            return CENTER;
        }
        if ("flex-end".equals(value)) {
            return FLEX_END;
        }
        if ("space-between".equals(value)) {
            return SPACE_BETWEEN;
        }
        if ("space-around".equals(value)) {
            return SPACE_AROUND;
        }
        return FLEX_START;
    }
}
