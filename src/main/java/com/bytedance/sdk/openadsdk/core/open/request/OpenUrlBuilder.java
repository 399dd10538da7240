package com.bytedance.sdk.openadsdk.core.open.request;

import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.ln.enrich.JsonCallback;

/**
 * Written from its caller (the live manager, when the live plugin asks for an event of an allowed
 * name while no ad is held): the event under the page's tag (base url) and the asked name (target
 * url), its extra filled by the callback. It goes through the SDK's event logger, which drops an
 * event that has no ad, so nothing is sent.
 */
public class OpenUrlBuilder {
    private String baseUrl;
    private String targetUrl;

    public OpenUrlBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public OpenUrlBuilder setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void open(JsonCallback callback) {
        AdEventLogger.logEvent(null, baseUrl, targetUrl, callback);
    }
}
