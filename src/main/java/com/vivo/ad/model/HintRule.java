package com.vivo.ad.model;

import java.io.Serializable;

/**
 * When and how long a hint is shown on an ad: after the trigger seconds, the hint text, for the
 * display seconds.
 */
public class HintRule implements Serializable {

    private final int triggerSeconds;
    private final String text;
    private final int displaySeconds;

    public HintRule(int triggerSeconds, String text, int displaySeconds) {
        this.triggerSeconds = triggerSeconds;
        this.text = text;
        this.displaySeconds = displaySeconds;
    }

    public int getTriggerSeconds() {
        return triggerSeconds;
    }

    public String getText() {
        return text;
    }

    public int getDisplaySeconds() {
        return displaySeconds;
    }
}
