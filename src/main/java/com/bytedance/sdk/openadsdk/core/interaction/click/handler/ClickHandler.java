package com.bytedance.sdk.openadsdk.core.interaction.click.handler;

import java.util.Map;

/**
 * One link of the ad click chain: it handles the click described by the map, or returns false so
 * that the next handler may try.
 */
public interface ClickHandler {
    boolean handle(Map<String, Object> map);
}
