package com.bytedance.sdk.openadsdk.core.live.event;

/** An event of the live room; the live manager hands it on to the live plugin as it is. */
public class LiveEvent {
}
