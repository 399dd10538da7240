package com.bytedance.sdk.openadsdk.core.ugeno.render;

import com.bytedance.adsdk.ugeno.model.RenderResult;
import com.bytedance.sdk.component.adexpress.render.RenderMonitor;

/**
 * Written from its callers (the ugeno view controller, its template renderer and the timeout
 * wrapper): the render monitor of a ugeno render, told its steps, its result and when its timer
 * stops. It extends the express render monitor because the ad model the timeout wrapper gets is
 * the same object as the controller's data provider.
 */
public interface RenderTracker extends RenderMonitor {
    void onRenderStart();

    void onTemplateCreated();

    void onDataBindStart();

    void onViewCreated();

    void onLayoutFinished();

    void report(RenderResult result);

    void stop();
}
