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
}
