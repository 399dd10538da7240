package com.bytedance.sdk.openadsdk.core.interaction.handler.click;

import com.bytedance.sdk.openadsdk.core.interceptor.BaseInterceptor;

import java.util.Map;

/**
 * Written from its caller (the interaction view gives every click step its event tag): one step
 * of the ad view's click chain. What it does with a click is not in the tree, so it takes no
 * action and lets the click go on.
 */
public class ClickStateTracker extends BaseInterceptor {
    @Override
    public boolean intercept(Map<String, Object> params) {
        return false;
    }
}
