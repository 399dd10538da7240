package com.bytedance.sdk.openadsdk.api.model.handler;

import java.util.Map;

/**
 * Written from its callers (the ad click controller, and the market interceptor of the JS bridge
 * calls, which names it MarketCallback.call): a handler the host leaves in the ad model cache
 * under an ad's key, asked to handle an action code with the click's map, into which it writes its
 * answer.
 */
public interface ExternalHandler {
    void handle(int action, Map<String, Object> params);
}
