package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.controller.VideoStateListener;
import com.bykv.vk.openvk.component.video.api.listener.player.VideoAdInteractionListener;
import com.bykv.vk.openvk.component.video.api.listener.player.VideoAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativead.NativeAdBase;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractController;

/**
 * The native ad's video view, as the click chain meets it: the click handlers and the video event
 * reporter only tell it apart from other views of the ad (a click on it is a click on the video).
 * Written from those callers and the native renderer (core.nativeview.NativeAdRenderer), which
 * makes it for an ad, sets its auto play and hands it the interaction layer's event sender, and
 * the feed video ad (component.load.NativeVideoAdController), which hands it its listeners. The
 * player it would hold is not in the tree: it has no video controller, its video does not start
 * (initVideo answers false) and it has no panel view.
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

    /** Told a click on the video's creative, with its source. */
    public interface AdCreativeClickListener {
        void onCreativeClick(View view, int source);
    }

    /** Told the player's state: playing, length, position, buffered position, seeking, tracking. */
    public interface ControllerStatusCallback {
        void onStatusChanged(boolean isPlaying, long duration, long position, long bufferedPosition,
                boolean isSeeking, boolean isTracking);
    }

    private NativeAdBase nativeAd;
    private AdCreativeClickListener creativeClickListener;
    private ControllerStatusCallback statusCallback;
    private VideoAdLoadListener loadListener;
    private VideoAdInteractionListener interactionListener;
    private boolean quiet;
    private ViewGroup registerContainer;

    public void setVideoAdClickListenerTTNativeAd(NativeAdBase nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setAdCreativeClickListener(AdCreativeClickListener listener) {
        this.creativeClickListener = listener;
    }

    public void setControllerStatusCallBack(ControllerStatusCallback callback) {
        this.statusCallback = callback;
    }

    public void setVideoAdLoadListener(VideoAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setVideoAdInteractionListener(VideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setIsQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    public void setRegisterContainer(ViewGroup container) {
        this.registerContainer = container;
    }

    /** Starts the video at the position: no player in the tree, so it does not start. */
    public boolean initVideo(long position, boolean autoPlay, boolean fromDetail) {
        return false;
    }

    /** A click on the video: no player in the tree to pause or resume. */
    public void handleClick() {
    }

    /** Frees the player: none is held. */
    public void releaseVideo() {
    }

    /** The ugeno panel over the video: none without a player. */
    public UGenVideoPanelView getGenVideoPanelView() {
        return null;
    }
}
