package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer.reportShow / reportClick): the host's
 * show and click reports of a native ad, with the host's value and the click's area and component.
 * Their event names and keys are not in the tree (as AdEventLogger's own show reports): nothing is
 * sent.
 */
public class ReportSender {
    public static void sendReport(AdData ad, Double value) {
    }

    public static void sendReportWithParams(AdData ad, Double value, String clickArea, String componentId) {
    }
}
