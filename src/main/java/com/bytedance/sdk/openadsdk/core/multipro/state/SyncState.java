package com.bytedance.sdk.openadsdk.core.multipro.state;

import org.json.JSONObject;

/**
 * The video state one ad view hands to another (written for its callers: the landing page opener
 * reads it to choose the video page, the video and splash views fill it). Which callback value
 * goes into which field is the fillers' own mapping (NativeVideoAdController documents it).
 */
public class SyncState {
    public boolean visible;
    public boolean loaded;
    public boolean active;
    public long createTime;
    public long lastTime;
    public long duration;
    /** The video controller's snapshot (core.video.controller.AbstractVideoController.getState). */
    public long currentPosition;
    public boolean looping;
    public boolean paused;
    public boolean resumeState;

    /**
     * The state as the page's extras carry it; the keys it is written under are not in the tree,
     * so nothing is written.
     */
    public JSONObject toJson() {
        return new JSONObject();
    }

    /** A view that holds a video state. */
    public interface StateHolder {
        /** Whether its video has started. */
        boolean isAvailable();

        SyncState getState();
    }
}
