package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import org.json.JSONObject;

/**
 * Written from its caller (nativeview.PlayableTracker, which reports the playable page's rects
 * with a bid result): the playable feed page's measured rects. Nothing in the tree measures the
 * page, so there is no rect (null) and no exceeding area (0).
 */
public class PlayableFeedWebView {
    private JSONObject maxRect;
    private JSONObject actualRect;
    private float exceedAreaRate;

    public JSONObject getMaxRectJson() {
        return maxRect;
    }

    public float getExceedAreaRate() {
        return exceedAreaRate;
    }

    public JSONObject getActualRectJson() {
        return actualRect;
    }
}
