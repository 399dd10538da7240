package com.bytedance.sdk.openadsdk.core.dislike.feedback;

import org.json.JSONObject;

/**
 * An ad's dislike (feedback) options. Nothing in the tree fills one or names its JSON keys, so it
 * is off and writes nothing into the ad's snapshot.
 */
public class DislikeGroup {

    public boolean isEnabled() {
        return false;
    }

    public void writeTo(JSONObject json) {
    }

    private String dislikeReason;

    /** The template name the native renderer marks the group with. */
    public void setDislikeReason(String dislikeReason) {
        this.dislikeReason = dislikeReason;
    }
}
