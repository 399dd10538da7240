package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.controller.VideoStateListener;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractController;

/**
 * The native ad's video view, as the click chain meets it: the click handlers and the video event
 * reporter only tell it apart from other views of the ad (a click on it is a click on the video).
 * Written from those callers and the native renderer (core.nativeview.NativeAdRenderer), which
 * makes it for an ad, sets its auto play and hands it the interaction layer's event sender; the
 * player it would hold is not in the tree, so it has no video controller.
 */
public class NativeVideoTsView extends FrameLayout {
    protected AdData ad;
    private boolean autoPlay;
    private InteractController.EventSender eventSender;

    public NativeVideoTsView(Context context) {
        super(context);
    }

    /** The flags and the tag are the renderer's view options, kept with nothing in the tree reading them. */
    public NativeVideoTsView(Context context, AdData ad, boolean isInDetail, boolean isFromDetail, String tag,
            boolean isDraw, boolean isQuiet) {
        super(context);
        this.ad = ad;
    }

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** The player's controller: none (the player is not in the tree). */
    public VideoStateListener getNativeVideoController() {
        return null;
    }

    public void setEasyPlayableEventSender(InteractController.EventSender eventSender) {
        this.eventSender = eventSender;
    }
}
