package com.bytedance.sdk.component.adexpress.render;

/**
 * What the express renderers read of the ad they render, given by the host: the slot, the render
 * timeout (ms; negative fails at once), which web view pool to use and the render monitor.
 */
public interface AdModel {
    String getSlotId();

    int getRenderTimeout();

    boolean useSparePool();

    RenderMonitor getRenderMonitor();
}
