package com.bytedance.sdk.openadsdk.core.track;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import org.json.JSONObject;

/**
 * Tracks an ad page's load and video events under an event tag for reporting. The reports' event
 * names are not in the tree, so the events are taken and nothing is reported; putSafely fills the
 * page's metadata as asked.
 */
public class PageEventTracker {

    public PageEventTracker(String eventTag, AdData ad, JSONObject meta) {
    }

    /** Puts the value into the object; a value JSON cannot take is left out. */
    public void putSafely(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }

    public void onLoadSuccess() {
    }

    public void onLoadFail(int errorCode, String errorMessage) {
    }

    public void onLoadError(JSONObject error) {
    }

    public void onPageStarted() {
    }

    public void onPageFinished() {
    }

    public void setClosed(boolean closed) {
    }

    public void release() {
    }

    public void onVideoStart() {
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void onVideoEnd() {
    }

    public void onVideoRelease() {
    }
}
