package com.bytedance.sdk.component.net.model;

/** The detail a queue's metadata adds to the network stats. */
public interface MetadataDetail {
    String getDetailValue();
}
