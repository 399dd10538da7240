package com.bytedance.adsdk.ugeno.model;

/**
 * Written from its caller (the ugeno render's timeout wrapper): the outcome of one render as the
 * render monitor gets it, 0 for success or the failure code.
 */
public class RenderResult {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
