package com.bytedance.sdk.openadsdk.core.storage;

/**
 * A named store of text values by key: FrequencyLimiter keeps action counters in it,
 * devicelevel.DeviceLevelManager its levels and times.
 */
public interface CounterStore {
    /** The name of the preference store that holds the values. */
    String getStoreKey();

    /** The value under a key, as text (a counter: its current count). */
    String check(String action);

    /** Records a value under key (a counter: one more occurrence at timeStamp). */
    void record(String key, String timeStamp);
}
