/*
 * Holds one animation entry as plain mutable state: the parser fills it through the setters, one
 * field at a time, and the widget that runs the animation reads it back through the getters. No
 * method computes, converts or checks anything, so each getter answers exactly what its setter
 * stored. A field that was never set answers the Java default of 0, 0.0 or null. The class has no
 * locking, so an instance filled on one thread and read on another relies on the caller to publish
 * it.
 */
package com.bytedance.sdk.component.adexpress.dynamic.model;

/**
 * One entry of a dynamic template's animation list, as DynamicTemplateModel parses it. Times
 * (duration, start delay, pause between repeats) are in seconds, opacities in percent, distances
 * in dp; repeat mode is the direction (normal, reverse, alternate ...), direction the side an
 * effect runs towards.
 */
public class AnimationModel {
    /**
     * Stays null when the entry named no type, so code that switches on it has to handle null
     * first.
     */
    private String animationType;
    private double duration;
    /**
     * Both scale values are 0.0 until set, not 1, so an entry without scale data reads as a scale
     * from and to zero.
     */
    private double scaleFrom;
    private double scaleTo;
    private String interpolator;
    private double startDelay;
    /**
     * A plain count with no range check, so a negative value is stored and read back as given.
     */
    private int repeatCount;
    /**
     * Stays null when unset; nothing here maps the string to a mode constant.
     */
    private String repeatMode;
    private double pauseDuration;
    private int slideDistance;
    private long id;
    private int effectWidth;
    private int amplitude;
    private int translateX;
    private int translateY;
    private String backgroundColor;
    private String direction;
    /**
     * Opacities are kept as given with no clamping, so a value such as 150 reads back as 150.
     */
    private int startOpacity;
    private int endOpacity;
    private String alphaMode;
    private int lineHeight;
    private int offset;
    private int index;
    private int tagValue;
    private String tag;
    private String fadeTag;

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public String getAnimationType() {
        return animationType;
    }

    /**
     * Seconds as a double, so half a second is stored as 0.5, which in milliseconds is 0.5 * 1000
     * = 500.
     */
    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getDuration() {
        return duration;
    }

    public void setScaleFrom(double scaleFrom) {
        this.scaleFrom = scaleFrom;
    }

    public double getScaleFrom() {
        return scaleFrom;
    }

    public void setScaleTo(double scaleTo) {
        this.scaleTo = scaleTo;
    }

    public double getScaleTo() {
        return scaleTo;
    }

    public void setInterpolator(String interpolator) {
        this.interpolator = interpolator;
    }

    public String getInterpolator() {
        return interpolator;
    }

    public void setStartDelay(double startDelay) {
        this.startDelay = startDelay;
    }

    public double getStartDelay() {
        return startDelay;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatMode(String repeatMode) {
        this.repeatMode = repeatMode;
    }

    public String getRepeatMode() {
        return repeatMode;
    }

    public void setPauseDuration(double pauseDuration) {
        this.pauseDuration = pauseDuration;
    }

    public double getPauseDuration() {
        return pauseDuration;
    }

    public void setSlideDistance(int slideDistance) {
        this.slideDistance = slideDistance;
    }

    public int getSlideDistance() {
        return slideDistance;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEffectWidth(int effectWidth) {
        this.effectWidth = effectWidth;
    }

    public void setAmplitude(int amplitude) {
        this.amplitude = amplitude;
    }

    public int getAmplitude() {
        return amplitude;
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public int getTranslateX() {
        return translateX;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    public int getTranslateY() {
        return translateY;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }

    public void setStartOpacity(int startOpacity) {
        this.startOpacity = startOpacity;
    }

    public int getStartOpacity() {
        return startOpacity;
    }

    public void setEndOpacity(int endOpacity) {
        this.endOpacity = endOpacity;
    }

    public int getEndOpacity() {
        return endOpacity;
    }

    public void setAlphaMode(String alphaMode) {
        this.alphaMode = alphaMode;
    }

    public String getAlphaMode() {
        return alphaMode;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getOffset() {
        return offset;
    }

    public int getIndex() {
        return index;
    }

    public int getTagValue() {
        return tagValue;
    }

    public String getTag() {
        return tag;
    }

    public String getFadeTag() {
        return fadeTag;
    }
}
