package com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance;

/** The gate of an ad that opens its landing page first: the page itself asks, so it always passes. */
public class CanvasCloseAction extends PromptGate {

    @Override
    boolean checkCondition() {
        return true;
    }
}
