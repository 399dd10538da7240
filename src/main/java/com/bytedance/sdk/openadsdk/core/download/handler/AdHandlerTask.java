package com.bytedance.sdk.openadsdk.core.download.handler;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.PromptController;
import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState;

import org.json.JSONObject;

import java.util.Map;

/**
 * The download handler of one ad, as the ad views hold it (AdHandlerFactory makes it). Its three
 * implementations in the tree (download.action's DownloadClickHandler, DownloadBridgeController
 * and MiddlePageController, over BaseAdController) each named these calls differently; the slots
 * are matched by signature and by what each body does, and named as the callers (or, with no
 * caller, DownloadClickHandler) name them.
 */
public interface AdHandlerTask {

    /** An event the handler is about to log: true lets it be logged. */
    interface OnEventLogHandler {
        boolean onEventLog(int type, String tag, String label, String refer, Object extra);
    }

    /** The compliance prompt of the download (getController / getComplianceChecker). */
    PromptController getDownloadHelper();

    /** Brings the download state up to date (DownloadBridgeController.refresh, MiddlePage onResume). */
    void refresh();

    /** Binds again after a pause (restore / onStart). */
    void resume();

    void pause();

    /** Frees what the handler holds (DownloadBridgeController.release, onDestroy). */
    void release();

    /** Whether the ad downloads straight away (MiddlePageController.isRewardType). */
    boolean isDirectDownload();

    /** A click on the ad with its event JSON (onShow / fillJsonParams / onJsonLoaded). */
    void handleClick(JSONObject extra);

    /** (setBooleanParam / setDialogShown) */
    void setEnableAutoDownload(boolean enable);

    /** A click with the ad it is for (onAdUpdate / handleEvent / loadAd). */
    void handle(AdData ad, JSONObject extra);

    /**
     * Opens the ad in the given mode or action type (AdActionLauncher, AdWebViewClient,
     * DeepLinkOpener); none of the three handlers in the tree has this call.
     */
    void handle(AdData ad, int type);

    /** A handler's listener (bridge.AdParser gives an empty one) and its pause and close calls; no handler in the tree has these. */
    interface AdHandlerListener {
    }

    void setPaused(boolean paused);

    void close();

    void setHandlerListener(AdHandlerListener listener);

    /** Whether a failed deep link falls back (deeplink.DeepLinkOpener); no handler in the tree has it. */
    void setFallback(boolean fallback);

    /** (resetState / onAdShowing) */
    void sendDownloadUrl();

    /** (isSupported / isReadyToShow) */
    boolean isClickEnabled();

    /** (shouldIntercept / onShowRequest) */
    boolean isDownloadPaused(boolean calculateMinute);

    /** (setClickListener / addListener / setInteractionCallback) */
    void setEventListener(AdEventListener listener);

    /** (setClickListenerWithFlag / addListener / addCallback) */
    void setEventListener(AdEventListener listener, boolean syncToRemote);

    /** (setAdMode / setStatus) */
    void setInteractionType(int type);

    /** (setLogHandler / addEventLogHandler / addEventHandler) */
    void setEventLogHandler(int type, OnEventLogHandler handler);

    /** (onActivityAttached / attachActivity) */
    void bindActivity(Activity activity);

    /** (getExtras / getParams / createParams) */
    Map<String, Object> getExtraParams();

    /** (checkJson / onStateChanged) */
    boolean shouldInterceptClick(JSONObject extra);

    /** (isRequired / interceptClick) */
    boolean isDirectOpenEnabled();

    void setAutoOpen(boolean autoOpen);

    /** (DownloadBridgeController.setBooleanOption / MiddlePageController.setInteractive) */
    void setFromButton(boolean fromButton);

    /** Whether the click came from the template's close text (ugeno.render.TemplateAdView); no handler in the tree has it. */
    void setCanceled(boolean canceled);

    /** Whether the handler is active (VideoEventReporter reports it with a click); no handler in the tree has it. */
    boolean isActive();

    /** A click from the ad's special button (ButtonAction); no handler in the tree has it. */
    void setSpecialButton(boolean special);

    /** (setReady / setLoading) */
    void setLoading(boolean loading);

    /** (DownloadBridgeController.setEnabled / MiddlePageController.setLandscape, which sets its mute flag) */
    void setMuted(boolean muted);

    /** Whether the download is started from the ad's video (NativeAdRenderer's download controller); no handler in the tree has it. */
    void setFromVideo(boolean fromVideo);

    /** Starts the ad's app download with its download model (NativeAdRenderer); no handler in the tree has it. */
    void startDownload(com.ss.android.downloadad.api.download.AdDownloadModel model);

    /** Cancels the ad's app download (NativeAdRenderer); no handler in the tree has it. */
    void cancelDownload();

    /** The feed video ad the handler serves (NativeVideoAdController); no handler in the tree has it. */
    void setNativeAd(com.bytedance.sdk.openadsdk.api.nativead.NativeAdBase nativeAd);

    /** Takes a video state another view saved (reward.playback.RewardComponentManager.syncState); no handler in the tree has it. */
    void applyState(SyncState.StateHolder state);
}
