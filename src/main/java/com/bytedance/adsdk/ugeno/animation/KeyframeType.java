package com.bytedance.adsdk.ugeno.animation;

import com.common.decrypt_string;

/**
 * The view properties a keyframe animation can drive, by their template name: "translate" and
 * "scale" (x and y pairs), "alpha", "rotate", "rotateX", "rotateY" (one float) and
 * "backgroundColor" (a colour). getName is the view property; getAnimatorType names the kind of
 * animator ViewAnimator makes for it.
 */
public enum KeyframeType {
    TRANSLATE("translate", "translation", Kind.PAIR),
    SCALE("scale", "scale", Kind.PAIR),
    ALPHA("alpha", "alpha", Kind.FLOAT),
    ROTATE("rotate", "rotation", Kind.FLOAT),
    ROTATE_X("rotateX", "rotationX", Kind.FLOAT),
    ROTATE_Y("rotateY", "rotationY", Kind.FLOAT),
    BACKGROUND_COLOR("backgroundColor", "backgroundColor", Kind.COLOR),
    UNKNOWN("", "", Kind.NONE);

    private enum Kind { PAIR, FLOAT, COLOR, NONE }

    private final String key;
    private final String name;
    private final Kind kind;

    KeyframeType(String key, String name, Kind kind) {
        this.key = key;
        this.name = name;
        this.kind = kind;
    }

    public static KeyframeType parse(String key) {
        for (KeyframeType type : values()) {
            if (type.key.equals(key)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String getName() {
        return name;
    }

    /** The animator kind under the names ViewAnimator compares with; empty for an unknown property. */
    public String getAnimatorType() {
        switch (kind) {
            case COLOR:
                return decrypt_string.decrypt(new int[]{55950, 231, 224, 250});
            case FLOAT:
                return decrypt_string.decrypt(new int[]{62280, 46, 36, 39, 41, 60});
            case PAIR:
                return decrypt_string.decrypt(new int[]{9883, 235, 244, 242, 245, 239});
            default:
                return "";
        }
    }
}
