package com.bytedance.sdk.openadsdk.core.click.deeplink;

import com.bytedance.sdk.openadsdk.core.interceptor.BaseInterceptor;

import java.util.Map;

/**
 * Written from its caller (the interaction view gives it its event tag, view type and template switch): one step
 * of the ad view's click chain. What it does with a click is not in the tree, so it takes no
 * action and lets the click go on.
 */
public class ViewTrackerAction extends BaseInterceptor {
    @Override
    public boolean intercept(Map<String, Object> params) {
        return false;
    }
}
