/*
 * A mutable bean: every field has a getter and a setter that store and return values as given,
 * with no checks, defaults or derived values, so an unset string reads null, an unset int 0 and
 * the switch false.
 */
package com.bytedance.sdk.openadsdk.core.config;

/** The extra block of a card template: its two sizes (default and alternate layout), text, style, label, duration and switch. */
public class ExtraInfo {
    /**
     * Pairs with defaultWidth, while alternateHeight and alternateWidth hold the second layout's
     * size; nothing ties the two pairs together.
     */
    private int defaultHeight;
    private int defaultWidth;
    private String content;
    private int alternateHeight;
    private int alternateWidth;
    private int styleType;
    private String label;
    private int duration;
    private boolean active;

    public int getDefaultHeight() {
        return defaultHeight;
    }

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAlternateHeight() {
        return alternateHeight;
    }

    public void setAlternateHeight(int alternateHeight) {
        this.alternateHeight = alternateHeight;
    }

    public int getAlternateWidth() {
        return alternateWidth;
    }

    public void setAlternateWidth(int alternateWidth) {
        this.alternateWidth = alternateWidth;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The unit is not fixed by this class; the int is stored as given.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * A plain flag with no side effect; it stays false until set.
     */
    public void setActive(boolean active) {
        this.active = active;
    }
}
