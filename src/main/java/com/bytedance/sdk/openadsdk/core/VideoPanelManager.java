package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.download.AdHandlerFactory;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionAdView;
import com.bytedance.sdk.openadsdk.core.interaction.action.BaseAction;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.listener.NativeInteractionListener;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeAdRenderer;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractController;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.UGenVideoPanelView;
import com.bytedance.sdk.openadsdk.api.nativead.NativeAdBase;

import java.util.List;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer): the click side of a native ad. The
 * host's click and creative views get a click listener that runs the ad's click chain
 * (interaction.InteractionAdView, whose action holds the ad's download handler from
 * AdHandlerFactory) and then tells the host's listener and the renderer's own callback, with the
 * native ad as the view info. A click on the dislike view is not an ad click.
 */
public class VideoPanelManager {
    private final Context context;
    private final NativeAdRenderer nativeAd;
    private final AdData ad;
    private final String tag;
    private int templateType;
    private InteractionAdView clickView;
    private AdHandlerTask handlerTask;
    private InteractController.EventSender eventSender;
    private Double volume;

    public VideoPanelManager(Context context, NativeAdRenderer nativeAd, AdData ad, String tag) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.ad = ad;
        this.tag = tag;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    /** The ad's download handler, made with the click chain. */
    public AdHandlerTask getHandlerTask() {
        getClickView();
        return handlerTask;
    }

    private InteractionAdView getClickView() {
        if (clickView == null) {
            clickView = new InteractionAdView(context, ad, tag, templateType);
            handlerTask = AdHandlerFactory.create(context, ad, tag);
            clickView.getComponent(BaseAction.class).setPresenter(handlerTask);
        }
        return clickView;
    }

    /** Runs the ad's click chain for a click on view (extras null: an empty one). */
    public void handleClick(View view, EventExtras extras) {
        getClickView().bindClickHandler(view, extras);
    }

    public void registerViews(ViewGroup container, List<View> priorityViews, List<View> clickViews,
            List<View> creativeViews, List<View> feedbackViews, View dislikeView,
            NativeInteractionListener listener, NativeInteractionListener renderCallback) {
        getClickView().setDislikeView(dislikeView);
        register(clickViews, false, listener, renderCallback);
        register(creativeViews, true, listener, renderCallback);
    }

    private void register(List<View> views, final boolean creative, final NativeInteractionListener listener,
            final NativeInteractionListener renderCallback) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getClickView().onClick(v);
                    for (NativeInteractionListener l : new NativeInteractionListener[]{listener, renderCallback}) {
                        if (l == null) {
                            continue;
                        }
                        if (creative) {
                            l.onAdCreativeClick(v, nativeAd);
                        } else {
                            l.onAdClicked(v, nativeAd);
                        }
                    }
                }
            });
        }
    }

    private NativeAdBase feedAd;
    private UGenVideoPanelView videoPanel;

    /** The feed video ad over the native ad (component.load.NativeVideoAdController). */
    public void setNativeAd(NativeAdBase feedAd) {
        this.feedAd = feedAd;
    }

    public void setVideoPanel(UGenVideoPanelView videoPanel) {
        this.videoPanel = videoPanel;
    }

    /** A click on the video's creative: the ad's click chain, as a click on the view. */
    public void onCreativeClick(View view, int source) {
        handleClick(view, null);
    }

    public void setEventSender(InteractController.EventSender eventSender) {
        this.eventSender = eventSender;
    }

    public void setAdEventListener(AdEventListener listener) {
        if (listener != null) {
            getHandlerTask().setEventListener(listener);
        }
    }

    public void setActivity(Activity activity) {
        getHandlerTask().bindActivity(activity);
    }

    /** The host's volume for the ad's video (kept: the player it would set is not in the tree). */
    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public void destroy() {
        if (handlerTask != null) {
            handlerTask.release();
        }
    }
}
