package com.bytedance.sdk.openadsdk.module.live.event;

import java.util.Map;

/**
 * Written from its caller (the live manager): the reporter of one ad that is kept in the ad
 * model cache under the ad's id; a live-room click is reported to it with its type and extra
 * values.
 */
public interface LiveReporter {
    void report(int type, Map extra);
}
