package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its caller (the splash view's reportEcpm / reportBiddingLoss): the bidding win and
 * loss reports of an ad, with its price (and, for a loss, the reason and the winner). The native
 * ad (nativeview.NativeAdRenderer.reportShow / reportClick) calls the same pair with the host's
 * value and the click's area and component.
 */
public class ReportSender {
    public static void sendReport(AdData ad, Double price) {
        // The win report's event name and fields are not in the tree: nothing is sent.
    }

    public static void sendReportWithParams(AdData ad, Double price, String reason, String bidder) {
        // The loss report's event name and fields are not in the tree: nothing is sent.
    }
}
