package com.bytedance.sdk.openadsdk.video.report;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.ln.report.ReportItem;

import org.json.JSONObject;

/**
 * Written from its callers (ln.stats.AdEventTracker, video.playback.VideoPlayback): one video
 * event of an ad, sent under the tag its caller names (the ad's type name), with its JSON body and
 * the report part that adds its own fields. A local-only event is not sendable.
 */
public class ReportEvent<T extends ReportItem> {
    private final AdData ad;
    private final String eventName;
    private final JSONObject json;
    private final T report;
    private boolean localOnly;

    public ReportEvent(AdData ad, String eventName, JSONObject json, T report) {
        this.ad = ad;
        this.eventName = eventName;
        this.json = json;
        this.report = report;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public boolean isSendable() {
        return !localOnly;
    }

    public AdData getAd() {
        return ad;
    }

    public String getEventName() {
        return eventName;
    }

    public T getReport() {
        return report;
    }

    /** The event's body (an empty one when the caller gave none). */
    public JSONObject buildJson() {
        return json == null ? new JSONObject() : json;
    }
}
