package com.bytedance.sdk.openadsdk.mediation.config.ad.feed.view;

/**
 * Written from its caller (component.load.NativeVideoAdController.renderWithActivity): the host's
 * layout of a mediated native ad: the ids of the logo and the media view in its container.
 */
public class MediationViewConfig {
    private final int logoViewId;
    private final int mediaViewId;

    public MediationViewConfig(int logoViewId, int mediaViewId) {
        this.logoViewId = logoViewId;
        this.mediaViewId = mediaViewId;
    }

    public int getLogoViewId() {
        return logoViewId;
    }

    public int getMediaViewId() {
        return mediaViewId;
    }
}
