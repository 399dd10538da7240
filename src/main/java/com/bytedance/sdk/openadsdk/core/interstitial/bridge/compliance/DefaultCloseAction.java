package com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance;

/**
 * The gate of every other ad. A forced prompt always passes; otherwise the ad's download policy
 * decides. The controller pushes its settings before each check.
 */
public class DefaultCloseAction extends PromptGate {
    private boolean skipAnimation;
    private boolean forceShow;
    private int mode;

    public void setSkipAnimation(boolean skipAnimation) {
        this.skipAnimation = skipAnimation;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    boolean checkCondition() {
        return forceShow || isEligible();
    }
}
