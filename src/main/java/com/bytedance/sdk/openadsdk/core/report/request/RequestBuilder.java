package com.bytedance.sdk.openadsdk.core.report.request;

import com.bytedance.sdk.openadsdk.core.device2.EventReporter;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Written from its caller (the live bridge reports the live plugin's events through one): an
 * event with its category, value, extra and monitor url; report() lets the callback fill the
 * request params and hands the event with them to the SDK's event reporter. The keys under
 * which the category, value, extra and monitor url travel are not in the tree, so only the event
 * name and the params go out.
 */
public class RequestBuilder {
    private String event;
    private String monitorUrl;
    private String category;
    private String value;
    private String extra;

    public RequestBuilder setEvent(String event) {
        this.event = event;
        return this;
    }

    public RequestBuilder setMonitorUrl(String monitorUrl) {
        this.monitorUrl = monitorUrl;
        return this;
    }

    public RequestBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public RequestBuilder setValue(String value) {
        this.value = value;
        return this;
    }

    public RequestBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public void report(JsonCallback callback) throws JSONException {
        JSONObject params = new JSONObject();
        if (callback != null) {
            callback.fill(params);
        }
        EventReporter.getInstance().reportAdWithExtra(null, event, params);
    }
}
