package com.bytedance.sdk.component.image;

/** Told the steps of a load (for example 10: decode starts, 11: decode ended with this bitmap). */
public interface StatusListener {
    void onStatus(int status, Object data);
}
