package com.bytedance.sdk.openadsdk.core.download.action.callback;

/** Told when the user confirms the download's compliance prompt (PromptController.showPrompt). */
public interface ComplianceCallback {
    void onConfirm();
}
