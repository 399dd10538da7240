package com.bytedance.sdk.openadsdk.core.storage;

/** A named store of action counters. */
public interface CounterStore {
    /** The name of the preference store that holds the counters. */
    String getStoreKey();

    /** The current count of an action, as text. */
    String check(String action);

    /** Counts one more occurrence of key at timeStamp. */
    void record(String key, String timeStamp);
}
