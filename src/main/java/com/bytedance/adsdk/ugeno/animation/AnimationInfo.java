/*
 * Mutable holder for one animation's settings, filled by AnimationParser.parseAnimation and read
 * by ViewAnimator.createAnimator. keyframes maps each property name to a TreeMap keyed by
 * fraction, so one property's values iterate in ascending fraction order. propertyJson holds raw
 * JSON that ViewAnimator hands to the shape factory. targetId has a setter but no getter and is
 * read only by toString.
 */
package com.bytedance.adsdk.ugeno.animation;

import com.common.decrypt_string;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AnimationInfo {
    private String targetId;
    private String interpolator;
    private long startDelay;
    private JSONObject propertyJson;
    /**
     * Null when the source JSON has no keyframes array or an empty one; see
     * AnimationParser.parseKeyframes.
     */
    private Map<String , TreeMap<Float,String>> keyframes;
    private long duration;
    /**
     * Raw count taken from JSON. ViewAnimator converts it with AnimationParser.toRepeatCount
     * before passing it to ValueAnimator.
     */
    private int repeatCount;
    /**
     * Matched against a single string by AnimationParser.parseRepeatMode, which calls equals on
     * it, so it must not be null by the time an animator is built.
     */
    private String repeatMode;

    public JSONObject getPropertyJson() {
        return propertyJson;
    }

    public void setPropertyJson(JSONObject propertyJson) {
        this.propertyJson = propertyJson;
    }

    public Map<String, TreeMap<Float, String>> getKeyframes() {
        return keyframes;
    }

    public void setKeyframes(Map<String, TreeMap<Float, String>> keyframes) {
        this.keyframes = keyframes;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public String getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(String repeatMode) {
        this.repeatMode = repeatMode;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(String interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public String toString() {
        // Builds a readable dump of the fields, using labels from decrypt_string.decrypt calls.
        // propertyJson is left out of it.
        return decrypt_string.decrypt(new int[]{46069 
                ,180 ,155 ,156 ,152 ,148 ,129 ,156 ,154 ,155 ,184 ,154 
                ,145 ,144 ,153 ,142 ,152 ,190 ,144 ,140 ,179 ,135 ,148 
                ,152 ,144 ,134 ,184 ,148 ,133 ,200}) 
                + keyframes + decrypt_string.decrypt(new int[]{5737 ,69 ,73 ,4 ,45 ,28 
                ,27 ,8 ,29 ,0 ,6 ,7 ,84}) 
                + duration + decrypt_string.decrypt(new int[]{37197 ,97 ,109 ,32 ,29 ,33 
                ,44 ,52 ,14 ,34 ,56 ,35 ,57 ,112}) 
                + repeatCount + decrypt_string.decrypt(new int[]{34072 ,52 ,56 ,117 ,72 
                ,116 ,121 ,97 ,92 ,113 ,106 ,125 ,123 ,108 ,113 ,119 ,118 ,37}) 
                + repeatMode + decrypt_string.decrypt(new int[]{27197 ,17 ,29 ,80 ,121 ,88 
                ,81 ,92 ,68 ,0}) 
                + startDelay + decrypt_string.decrypt(new int[]{51798 ,122 ,118 ,59 ,2 ,36 
                ,55 ,56 ,37 ,48 ,57 ,36 ,59 ,25 ,36 ,63 
                ,49 ,63 ,56 ,107 ,113}) 
                + targetId + "'" +
                decrypt_string.decrypt(new int[]{64306 ,30 ,18 ,95 ,102 ,91 ,95 ,91 ,92 ,85 ,116 ,71 
                        ,92 ,81 ,70 ,91 ,93 ,92 ,15 ,21}) + interpolator +
                '\'' +
                '}';
    }
}
