package com.bytedance.sdk.openadsdk.core.download.action.callback;

/** Told whether the user accepted or declined the compliance prompt (PromptController.setListener). */
public interface ComplianceListener {
    void onAccepted();

    void onDeclined();
}
