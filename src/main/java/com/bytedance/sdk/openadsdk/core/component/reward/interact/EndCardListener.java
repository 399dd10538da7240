package com.bytedance.sdk.openadsdk.core.component.reward.interact;

/**
 * What a reward component's dialog reports back. Every callback does nothing by default, so a
 * listener overrides only what it handles (and may call super).
 */
public abstract class EndCardListener {

    /** The user confirmed the dialog. */
    public void onConfirm() {
    }

    /** The user cancelled the dialog. */
    public void onCancel() {
    }

    /** The component granted this amount of reward. */
    public void onReward(int amount) {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void onRetry() {
    }

    public void onContinue() {
    }

    public void onExit() {
    }
}
