package com.vivo.ad.model;

import java.io.Serializable;

/**
 * Per-ad state the SDK keeps while the ad lives: which one-time reports were already sent.
 */
public class AdSettings implements Serializable {

    private final String key = java.util.UUID.randomUUID().toString();
    private boolean feedbackSubmitted;
    private boolean closeReported;

    /** Tells this ad's state apart from any other's. */
    public String getKey() {
        return key;
    }

    public boolean isFeedbackSubmitted() {
        return feedbackSubmitted;
    }

    public void setFeedbackSubmitted(boolean feedbackSubmitted) {
        this.feedbackSubmitted = feedbackSubmitted;
    }

    public boolean isCloseReported() {
        return closeReported;
    }

    public void setCloseReported(boolean closeReported) {
        this.closeReported = closeReported;
    }
}
