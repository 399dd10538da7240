package com.bytedance.sdk.openadsdk.core.bridge.method.impl;

import com.bytedance.sdk.component.router.core.ResultCallback;
import com.bytedance.sdk.component.router.core.handler.ActionHandler;

import java.util.Map;

/** The bridge method for muting; callers only register it, its work is not in the tree, so it handles nothing. */
public class MuteMethod implements ActionHandler {
    @Override
    public boolean handle(Map<String, Object> params, Map<String, Object> result, ResultCallback callback) {
        return false;
    }
}
