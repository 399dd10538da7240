package com.bytedance.sdk.openadsdk.core.mediation;

/**
 * The mediation layer's service, found through AutoService (written for StatsCounter, which stops
 * counting when the service is there and switched off). No implementation is registered in the
 * tree, so the finder answers none.
 */
public interface MediationHelper {
    boolean isEnabled();
}
