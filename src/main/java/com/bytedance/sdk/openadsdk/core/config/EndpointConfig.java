package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.SdkConfig;

import java.util.Collections;
import java.util.List;

/**
 * The debug endpoint that KeywordSuffixer appends to URLs of the SDK's own domains, made from the
 * SDK config. Neither the domains nor the endpoint are in the tree (the config holds no such
 * values), so the list is empty and the endpoint unset: URLs pass unchanged.
 */
public class EndpointConfig {
    public EndpointConfig(SdkConfig config) {
    }

    public List<String> getDomains() {
        return Collections.emptyList();
    }

    public String getEndpoint() {
        return null;
    }
}
