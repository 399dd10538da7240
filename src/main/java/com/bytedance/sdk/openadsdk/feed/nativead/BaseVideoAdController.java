/*
 * Wraps one NativeAdBase and hands each NativeAdBase method it overrides to that ad, passing the
 * arguments unchanged and returning the wrapped ad's result as is. The only state here is the
 * final reference set by the constructor. Listeners, bound views, dislike dialogs and show or
 * click reports therefore all land on the wrapped ad and act on its state. A call made through
 * this wrapper and the same call made on getAdRenderer() reach the same object.
 */
package com.bytedance.sdk.openadsdk.feed.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.ad.VideoFeedAd;
import com.bytedance.sdk.openadsdk.api.nativead.NativeAdBase;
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
 * Written from its subclass (core.component.load.NativeVideoAdController): a feed video ad over the
 * native ad it wraps (core.nativeview.NativeAdRenderer): every native ad call is handed to that ad,
 * which getAdRenderer gives; the video members are the subclass's.
 */
public abstract class BaseVideoAdController extends NativeAdBase implements VideoFeedAd {
    /**
     * Assigned once and never reassigned; it must be non-null, since every override dereferences
     * it and would throw NullPointerException otherwise.
     */
    private final NativeAdBase renderer;

    /**
     * Protected, so only subclasses and this package can build one; the ad is stored as given,
     * with no null check and no copy.
     */
    protected BaseVideoAdController(NativeAdBase renderer) {
        this.renderer = renderer;
    }

    /**
     * Returns the very instance passed to the constructor, so changes made on it are seen by calls
     * made through this wrapper too.
     */
    public NativeAdBase getAdRenderer() {
        return renderer;
    }

    @Override
    public void bindView(ViewGroup container, View clickableView, NativeInteractionListener listener) {
        renderer.bindView(container, clickableView, listener);
    }

    @Override
    public void bindViews(ViewGroup container, List<View> clickableViews, List<View> creativeViews, NativeInteractionListener listener) {
        renderer.bindViews(container, clickableViews, creativeViews, listener);
    }

    @Override
    public void bindViewsWithClick(ViewGroup container, List<View> clickViews, List<View> creativeViews, View permissionView, NativeInteractionListener listener) {
        renderer.bindViewsWithClick(container, clickViews, creativeViews, permissionView, listener);
    }

    @Override
    public void bindViewLists(ViewGroup container, List<View> priorityViews, List<View> clickViews, List<View> disabledClickViews, View closeButton, NativeInteractionListener listener) {
        renderer.bindViewLists(container, priorityViews, clickViews, disabledClickViews, closeButton, listener);
    }

    @Override
    public void bindAllViews(ViewGroup container, List<View> priorityViews, List<View> clickViews, List<View> disabledClickViews, List<View> feedbackViews, View dislikeView, NativeInteractionListener listener) {
        renderer.bindAllViews(container, priorityViews, clickViews, disabledClickViews, feedbackViews, dislikeView, listener);
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        renderer.setAdInteractionListener(listener);
    }

    @Override
    public AdMaterial getVideoMaterial() {
        return renderer.getVideoMaterial();
    }

    @Override
    public Bitmap getLogoBitmap() {
        return renderer.getLogoBitmap();
    }

    @Override
    public String getTitle() {
        return renderer.getTitle();
    }

    @Override
    public String getDescription() {
        return renderer.getDescription();
    }

    @Override
    public String getSourceName() {
        return renderer.getSourceName();
    }

    @Override
    public int getScore() {
        return renderer.getScore();
    }

    @Override
    public int getReviewCount() {
        return renderer.getReviewCount();
    }

    @Override
    public int getDownloadCount() {
        return renderer.getDownloadCount();
    }

    @Override
    public String getSubTitle() {
        return renderer.getSubTitle();
    }

    @Override
    public AdMaterial getImageMaterial() {
        return renderer.getImageMaterial();
    }

    @Override
    public List<AdMaterial> getImageList() {
        return renderer.getImageList();
    }

    @Override
    public int getInteractionType() {
        return renderer.getInteractionType();
    }

    @Override
    public int getImageMode() {
        return renderer.getImageMode();
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        return renderer.getDislikeInfo();
    }

    @Override
    public AdController getAdController() {
        return renderer.getAdController();
    }

    @Override
    public AdDislike getDislikeView(Activity activity) {
        return renderer.getDislikeView(activity);
    }

    @Override
    public AdDislike createDislikeDialog(Dialog dialog, int[] xy) {
        return renderer.createDislikeDialog(dialog, xy);
    }

    @Override
    public DownloadController getVideoStateListener() {
        return renderer.getVideoStateListener();
    }

    @Override
    public void attachActivity(Activity activity) {
        renderer.attachActivity(activity);
    }

    @Override
    public Map<String, Object> getExtraMap() {
        return renderer.getExtraMap();
    }

    @Override
    public void trackShow() {
        renderer.trackShow();
    }

    @Override
    public void release() {
        renderer.release();
    }

    @Override
    public View getTopView() {
        return renderer.getTopView();
    }

    @Override
    public void renderWithActivity(Activity activity, ViewGroup container, List<View> priorityViews, List<View> clickViews, List<View> disabledClickViews, NativeInteractionListener listener, MediationViewConfig mediationViewConfig) {
        renderer.renderWithActivity(activity, container, priorityViews, clickViews, disabledClickViews, listener, mediationViewConfig);
    }

    @Override
    public MediationNativeManager getMediationManager() {
        return renderer.getMediationManager();
    }

    @Override
    public void setRenderListener(RenderListener renderListener) {
        renderer.setRenderListener(renderListener);
    }

    @Override
    public void setEventListener(AdEventCallback listener) {
        renderer.setEventListener(listener);
    }

    @Override
    public void setDislikeListener(Activity activity, DislikeInteractionCallback callback) {
        renderer.setDislikeListener(activity, callback);
    }

    @Override
    public void setSourceTag(String tag) {
        renderer.setSourceTag(tag);
    }

    @Override
    public void bindDislikeDialog(Dialog customDialog, int[] xy) {
        renderer.bindDislikeDialog(customDialog, xy);
    }

    @Override
    public void onActivityPause(Activity activity) {
        renderer.onActivityPause(activity);
    }

    @Override
    public void reportShow(Double time) {
        renderer.reportShow(time);
    }

    @Override
    public void reportClick(Double time, String clickArea, String componentId) {
        renderer.reportClick(time, clickArea, componentId);
    }

    @Override
    public void setVolume(Double volume) {
        renderer.setVolume(volume);
    }

    @Override
    public void setAdListener(AdStatusListener adListener) {
        renderer.setAdListener(adListener);
    }
}
