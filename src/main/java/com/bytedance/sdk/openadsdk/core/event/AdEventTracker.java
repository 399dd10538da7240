package com.bytedance.sdk.openadsdk.core.event;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Written from its callers (the deep-link openers, the landing page's web client and the live
 * launcher call it right after they opened another app for an ad): keeps the last such open, the
 * ad, its event tag, whether it came from a deep link, and when it happened. What the SDK reports
 * of it later (the event names, the moment) is not in the tree, so it is only kept.
 */
public class AdEventTracker {
    private static final AdEventTracker INSTANCE = new AdEventTracker();

    private AdData ad;
    private String tag;
    private boolean deepLink;
    private long time;

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void track(AdData ad, String tag, boolean deepLink) {
        this.ad = ad;
        this.tag = tag;
        this.deepLink = deepLink;
        this.time = System.currentTimeMillis();
    }

    /*
     * The feed video ad's video events (NativeVideoAdController's progress tracker). The tree's
     * video event reporter (ln.stats.AdEventTracker) reports per player handle with its own params
     * builder; which of its reports each event is, and which field each value goes to, is not
     * shown (as for the video controllers' track calls there): nothing is sent.
     */
    public static void reportVideoStart(com.bykv.vk.openvk.component.video.api.ad.VideoFeedAd ad, com.bytedance.sdk.openadsdk.ln.report.AdEventParams.Builder params) {
    }

    public static void reportVideoPause(com.bykv.vk.openvk.component.video.api.ad.VideoFeedAd ad, com.bytedance.sdk.openadsdk.ln.report.AdEventParams.Builder params) {
    }

    public static void reportVideoResume(com.bykv.vk.openvk.component.video.api.ad.VideoFeedAd ad, com.bytedance.sdk.openadsdk.ln.report.AdEventParams.Builder params) {
    }

    public static void reportVideoComplete(com.bykv.vk.openvk.component.video.api.ad.VideoFeedAd ad, com.bytedance.sdk.openadsdk.ln.report.AdEventParams.Builder params) {
    }

    public static void reportVideoBreak(com.bykv.vk.openvk.component.video.api.ad.VideoFeedAd ad, com.bytedance.sdk.openadsdk.ln.report.AdEventParams.Builder params, java.util.Map<String, Object> extra) {
    }

    public static void reportVideoError(com.bykv.vk.openvk.component.video.api.ad.VideoFeedAd ad, com.bytedance.sdk.openadsdk.ln.report.AdEventParams.Builder params, String name) {
    }

    public static void reportVideoPreload(AdData adData, com.bykv.vk.openvk.component.video.api.ad.VideoFeedAd ad, com.bykv.vk.openvk.component.video.api.model.VideoConfig config) {
    }
}
