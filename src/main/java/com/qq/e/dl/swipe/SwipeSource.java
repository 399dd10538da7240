package com.qq.e.dl.swipe;

import org.json.JSONObject;

/**
 * A swipe gesture as the template gives it: its type (4 = reverse direction) and its settings.
 */
public class SwipeSource {
    public final int type;
    public final JSONObject config;

    public SwipeSource(int type, JSONObject config) {
        this.type = type;
        this.config = config;
    }
}
