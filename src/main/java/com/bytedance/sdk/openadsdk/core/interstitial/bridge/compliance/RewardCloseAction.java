package com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance;

/** The gate of an ad that downloads directly: the ad's download policy (network, size) decides. */
public class RewardCloseAction extends PromptGate {

    @Override
    boolean checkCondition() {
        return isEligible();
    }
}
