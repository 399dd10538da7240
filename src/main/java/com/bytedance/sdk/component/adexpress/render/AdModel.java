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

    /** The render data: the template, its style, the page style and the event data. */
    org.json.JSONObject getRenderData();

    /** The container width (dp) and height the dynamic layout gets. */
    double getWidth();

    int getHeight();

    /** 1 parses on the caller's thread; any other type on a pool thread. */
    int getRenderType();

    /** The ad's display type and the text margin the text sizer leaves. */
    String getDisplayType();

    int getOffset();

    boolean isActive();

    /** How long (ms) the dynamic render waits before it builds the view. */
    long getRenderDelay();

    /** Whether the widgets may react to the device's motion sensors. */
    boolean canUseSensor();

    /** The host's image loader the Lottie widget takes its image assets from. */
    com.bytedance.adsdk.ugeno.ImageCallback getLottieProvider();
}
