package com.bytedance.sdk.component.router.core;

import java.util.Map;

/** Tells the caller of a routed action how it ended, with the result values. */
public interface ResultCallback {
    void onSuccess(Map<String, Object> result);

    void onFailure(Map<String, Object> result);
}
