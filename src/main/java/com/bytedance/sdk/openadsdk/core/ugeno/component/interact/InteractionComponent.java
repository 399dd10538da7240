package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import com.bytedance.sdk.openadsdk.core.config.InteractionArea;

import org.json.JSONObject;

/**
 * The interaction layer a session's page drives from its bridge: shown and hidden with the page,
 * and told which part of the page the interaction may take (the area and the share of it in use).
 */
public interface InteractionComponent {
    void show();

    void hide();

    /** The area the page itself marks for the easy-play interaction. */
    void setEasyPlayInteractionAreaInfo(InteractionArea area);

    /** The area the layer estimates for itself, as the page's rect JSON (InteractionArea.fromJson reads it). */
    JSONObject getEstimatedInteractionAreaInfo();

    /** area null and ratio -1 when no area is in use. */
    void updateInteractionArea(InteractionArea area, double ratio);

    void resetInteractionArea();
}
