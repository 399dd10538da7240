/*
 * Declares, as abstract methods only, the surface of a native feed ad. It binds the host's
 * container and view lists to a NativeInteractionListener, reads texts, counts, images and
 * materials, and fetches dislike and download parts. It also renders into an activity and reports
 * shows and clicks. It holds no state and no code, so every rule about call order or nulls belongs
 * to each subclass. Extending AdViewInfo lets any instance be passed where an AdViewInfo is
 * expected.
 */
package com.bytedance.sdk.openadsdk.api.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.model.view.AdViewInfo;
import com.bytedance.sdk.openadsdk.api.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativead.listener.AdStatusListener;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdController;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdDislike;
import com.bytedance.sdk.openadsdk.api.nativead.model.AdMaterial;
import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeInfo;
import com.bytedance.sdk.openadsdk.api.nativead.model.DownloadController;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.listener.AdEventCallback;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.listener.NativeInteractionListener;
import com.bytedance.sdk.openadsdk.bridge.ad.feed.listener.RenderListener;
import com.bytedance.sdk.openadsdk.callback.ad.feed.listener.DislikeInteractionCallback;
import com.bytedance.sdk.openadsdk.mediation.config.ad.feed.view.MediationViewConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.ad.feed.api.MediationNativeManager;

import java.util.List;
import java.util.Map;

/**
 * Written from its implementer (core.nativeview.NativeAdRenderer): a native (feed) ad as the host
 * uses it: its views bound for clicks, its texts and images, its dislike and download parts, its
 * render and its reports. The host's listeners are told the ad itself as its view info.
 */
public abstract class NativeAdBase extends AdViewInfo {
    /**
     * The five bind methods all take a container and a NativeInteractionListener. They differ only
     * in which views or view lists come with them, from a single clickable view here up to four
     * lists and a dislike view in bindAllViews.
     */
    public abstract void bindView(ViewGroup container, View clickableView, NativeInteractionListener listener);

    public abstract void bindViews(ViewGroup container, List<View> clickableViews, List<View> creativeViews, NativeInteractionListener listener);

    public abstract void bindViewsWithClick(ViewGroup container, List<View> clickViews, List<View> creativeViews, View permissionView, NativeInteractionListener listener);

    public abstract void bindViewLists(ViewGroup container, List<View> priorityViews, List<View> clickViews, List<View> disabledClickViews, View closeButton, NativeInteractionListener listener);

    public abstract void bindAllViews(ViewGroup container, List<View> priorityViews, List<View> clickViews, List<View> disabledClickViews, List<View> feedbackViews, View dislikeView, NativeInteractionListener listener);

    public abstract void setAdInteractionListener(AdInteractionListener listener);

    public abstract AdMaterial getVideoMaterial();

    public abstract Bitmap getLogoBitmap();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getSourceName();

    public abstract int getScore();

    public abstract int getReviewCount();

    public abstract int getDownloadCount();

    public abstract String getSubTitle();

    public abstract AdMaterial getImageMaterial();

    public abstract List<AdMaterial> getImageList();

    public abstract int getInteractionType();

    public abstract int getImageMode();

    public abstract DislikeInfo getDislikeInfo();

    public abstract AdController getAdController();

    /**
     * There are two ways to get an AdDislike: one built for an Activity, and one wrapping a Dialog
     * the caller supplies together with an int array whose length the signature does not fix.
     */
    public abstract AdDislike getDislikeView(Activity activity);

    public abstract AdDislike createDislikeDialog(Dialog dialog, int[] xy);

    public abstract DownloadController getVideoStateListener();

    public abstract void attachActivity(Activity activity);

    public abstract Map<String, Object> getExtraMap();

    public abstract void trackShow();

    public abstract void release();

    public abstract View getTopView();

    /**
     * Takes the same view lists as bindViewLists without the close button, plus an Activity and a
     * MediationViewConfig, so a caller switching between the two must supply both extra arguments.
     */
    public abstract void renderWithActivity(Activity activity, ViewGroup container, List<View> priorityViews, List<View> clickViews, List<View> disabledClickViews, NativeInteractionListener listener, MediationViewConfig mediationViewConfig);

    public abstract MediationNativeManager getMediationManager();

    public abstract void setRenderListener(RenderListener renderListener);

    public abstract void setEventListener(AdEventCallback listener);

    public abstract void setDislikeListener(Activity activity, DislikeInteractionCallback callback);

    public abstract void setSourceTag(String tag);

    public abstract void bindDislikeDialog(Dialog customDialog, int[] xy);

    public abstract void onActivityPause(Activity activity);

    /**
     * The boxed Double allows a null time, and an implementation has to decide what null means.
     */
    public abstract void reportShow(Double time);

    /**
     * Uses the same boxed time as reportShow, plus a click area string and a component id string.
     */
    public abstract void reportClick(Double time, String clickArea, String componentId);

    /**
     * Volume also arrives boxed, so null is a possible argument.
     */
    public abstract void setVolume(Double volume);

    public abstract void setAdListener(AdStatusListener adListener);
}
