package com.bytedance.sdk.openadsdk.core.compliance.market.callback;

/**
 * Told how the market compliance dialog ended (download.action.MiddlePageController and
 * DownloadClickHandler implement it; interstitial.bridge.state.JsBridgeCalls hands it to the host).
 */
public interface ComplianceDialogListener {
    void handleComplianceDialog(boolean dialogCanceled);

    void handleMarketFailedComplianceDialog();
}
