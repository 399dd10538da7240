package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.bridge.ad.feed.listener.AdEventCallback;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer): the interaction layer of a native
 * ad, bound to the host's container and the ad's video view; the layer's own widget (which would
 * call the callback's onInteract / onClick) is not in the tree, so binding only tells the callback
 * the container. Its event sender (handed to the video view and the click side) is told when the
 * ad shows.
 */
public class InteractController {

    /** Told that the ad was shown. */
    public static class EventSender {
        private boolean shown;

        public void notifyShow() {
            shown = true;
        }
    }

    private final AdData ad;
    private final InteractCallback callback;
    private final EventSender eventSender = new EventSender();
    private AdEventCallback eventListener;
    private ViewGroup container;
    private NativeVideoTsView videoView;

    public InteractController(AdData ad, InteractCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    public EventSender getEventSender() {
        return eventSender;
    }

    public void bind(ViewGroup container, NativeVideoTsView videoView) {
        this.container = container;
        this.videoView = videoView;
        if (callback != null) {
            callback.onBind(container);
        }
    }

    public void setEventListener(AdEventCallback eventListener) {
        this.eventListener = eventListener;
    }

    public void destroy() {
        container = null;
        videoView = null;
    }
}
