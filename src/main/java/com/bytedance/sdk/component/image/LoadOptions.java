package com.bytedance.sdk.component.image;

/**
 * Written from its callers (openadsdk core.image.load.ImageLoader.loadImageWithOptions, and
 * core.device.VideoLoader.loadVideoWithOptions, which hands a StatusListener in the same place):
 * options a caller hands to one image load: the listener told the load's steps.
 */
public class LoadOptions {
    private final StatusListener statusListener;

    public LoadOptions(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }
}
