package com.bytedance.sdk.openadsdk.core.report.request;

import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one report event (written for its callers: AdActionLauncher, the reward loader and event
 * tracker, the live bridge). send lets the callback fill the event's body and hands the event to
 * EventReporter as a report named by its label (or, without one, its event), with the ad id as
 * request id, the log extra and the body. The keys of the other fields in the report are not in
 * the tree, so they stay on the builder.
 */
public class RequestBuilder {
    private String adId;
    private String apiName;
    private String version;
    private String title;
    private String category;
    private String event;
    private String extra;
    private String label;
    private String logExtra;
    private String monitorUrl;
    private String slotId;
    private String tag;
    private String value;

    public RequestBuilder setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public RequestBuilder setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public RequestBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public RequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public RequestBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public RequestBuilder setEvent(String event) {
        this.event = event;
        return this;
    }

    public RequestBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public RequestBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public RequestBuilder setLogExtra(String logExtra) {
        this.logExtra = logExtra;
        return this;
    }

    public RequestBuilder setMonitorUrl(String monitorUrl) {
        this.monitorUrl = monitorUrl;
        return this;
    }

    public RequestBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public RequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder setValue(String value) {
        this.value = value;
        return this;
    }

    /** Builds the event now (the callback fills its body) and queues it for upload. */
    public void send(JsonCallback callback) {
        JSONObject body = new JSONObject();
        if (callback != null) {
            try {
                callback.fill(body);
            } catch (JSONException e) {
                // the body keeps what was filled before the failure
            }
        }
        BaseReportData data = BaseReportData.create()
                .setType(label != null ? label : event)
                .setRequestId(adId)
                .setExtraInfo(logExtra)
                .setExtra(body.toString());
        EventReporter.getInstance().reportBaseData(data);
    }
}
