package com.bytedance.sdk.openadsdk.core.ugeno.render;

import com.bytedance.sdk.component.utils.RotationSensor;

import org.json.JSONObject;

import java.util.Map;

/**
 * Written from its callers (the ugeno view controller, its template renderer and the timeout
 * wrapper, which gets it as the express ad model): what a ugeno render reads of the ad it renders
 * (the template and its data, the sizes and the environment) and its render monitor.
 */
public interface RenderDataProvider {
    RenderTracker getRenderMonitor();

    /** The template JSON and the data bound into it. */
    JSONObject getConfigJson();

    JSONObject getDynamicData();

    /** The template's size in dp; 0 or less when the template gives none. */
    float getTemplateWidth();

    float getTemplateHeight();

    /** The host's sensor switch and registration the rotate interaction listens through. */
    RotationSensor.SensorSource getSensorConfig();

    /** The template renderer's render data and the values it passes to the template. */
    JSONObject getRenderData();

    /**
     * The render size the template renderer passes to the template (TemplateRender names them
     * getWidth/getHeight, which clash with the express AdModel's on the object TimeoutRenderer
     * casts between the two).
     */
    Integer getRenderWidth();

    Integer getRenderHeight();

    Integer getDpi();

    Integer getPlatform();

    JSONObject getData();

    Map<String, String> getEnvironment();

    String getDownAppWhiteIcon();

    JSONObject getVideoInfo();

    JSONObject getAppInfo();

    /** Told when an ad's click action has finished (the click actions hand their plugin this). */
    void onFinish();
}
