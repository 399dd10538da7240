package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Look of an ad's interaction hint (the "tap/shake to open" bar): type, text, size, colour, delay, and the areas above and below it.
 */
public class InteractionStyle {
    private int type;
    private String text;
    private boolean enabled;
    private int margin;
    private int width;
    private int height;
    private int iconSize;
    private int delay;
    private String color;
    private String title;
    private int mode;
    private float ratio;
    private Area topArea;
    private Area bottomArea;
    private Scale scale;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getMargin() {
        return margin;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getIconSize() {
        return iconSize;
    }

    public int getDelay() {
        return delay;
    }

    public String getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public int getMode() {
        return mode;
    }

    public float getRatio() {
        return ratio;
    }

    public Area getTopArea() {
        return topArea;
    }

    public Area getBottomArea() {
        return bottomArea;
    }

    public Scale getScale() {
        return scale;
    }

    /**
     * A rectangle of the hint, in dp, relative to the ad view.
     */
    public static class Area {
        private final int left;
        private final int top;
        private final int width;
        private final int height;

        public Area(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        /** The area in the ad's snapshot: its keys are hidden and named nowhere in the tree (none). */
        public JSONObject toJson() {
            return new JSONObject();
        }
    }

    /**
     * How much the hint grows when it animates.
     */
    public static class Scale {
        private final float value;

        public Scale(float value) {
            this.value = value;
        }

        public Float getValue() {
            return value;
        }
    }

}
