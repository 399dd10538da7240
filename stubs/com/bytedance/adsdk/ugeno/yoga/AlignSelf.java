// Stand-in for the Yoga flexbox layout engine (native code) behind the template engine's flex containers.
package com.bytedance.adsdk.ugeno.yoga;

/** How a child is positioned: in the flow ("relative", the default) or over the container ("absolute"). */
public enum AlignSelf {
    RELATIVE(0), ABSOLUTE(1);

    public static final AlignSelf DEFAULT = RELATIVE;

    private final int value;

    AlignSelf(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static AlignSelf parse(String value) {
        return "absolute".equals(value) ? ABSOLUTE : RELATIVE;
    }
}
