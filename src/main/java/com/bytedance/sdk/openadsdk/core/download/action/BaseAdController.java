package com.bytedance.sdk.openadsdk.core.download.action;

import android.content.Context;
import android.os.Message;

import com.bytedance.sdk.component.utils.WeakHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState;

/**
 * The base of the tree's download handlers. A call an implementation does not serve does nothing
 * (those are the calls its body in the tree does not have).
 */
public abstract class BaseAdController implements AdHandlerTask, WeakHandler.HandlerCallback {

    /**
     * The base's own try at a download click before the handler shows its compliance prompt (the
     * three handlers call it tryShowPromptOrDirect, handlePromptExternally and handleClick): true
     * when it handled the click. What the base does there is not in the tree; it handles nothing,
     * so the handler goes on with its prompt.
     */
    protected boolean tryShowPromptOrDirect(Context context, AdData ad, String tag) {
        return false;
    }

    /** The download state (DownloadBridgeController.getStatus / MiddlePageController.getState); 0 when not served. */
    public int getDownloadStatus() {
        return 0;
    }

    /** None of the tree's handlers has this call, so it does nothing. */
    @Override
    public void handle(AdData ad, int type) {
    }

    @Override
    public void setPaused(boolean paused) {
    }

    @Override
    public void close() {
    }

    @Override
    public void setHandlerListener(AdHandlerListener listener) {
    }

    @Override
    public void setFallback(boolean fallback) {
    }

    /** Whether the handler may download (bridge.AdParser); no handler in the tree has it. */
    public void setAllowDownload(boolean allowDownload) {
    }

    @Override
    public void setAutoOpen(boolean autoOpen) {
    }

    @Override
    public void setFromButton(boolean fromButton) {
    }

    @Override
    public void setSpecialButton(boolean special) {
    }

    @Override
    public void setCanceled(boolean canceled) {
    }

    /** No handler in the tree has this call: not active. */
    @Override
    public boolean isActive() {
        return false;
    }

    /** Cover mode for a cover-enabled internal ad (BaseAction); no handler in the tree has it. */
    public void setCoverMode(boolean coverMode) {
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void setMuted(boolean muted) {
    }

    /** No handler in the tree has this call: the saved state is not read. */
    @Override
    public void applyState(SyncState.StateHolder state) {
    }

    /** Messages of the handler's own WeakHandler (DownloadBridgeController and MiddlePageController take theirs). */
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void setFromVideo(boolean fromVideo) {
    }

    @Override
    public void startDownload(com.ss.android.downloadad.api.download.AdDownloadModel model) {
    }

    @Override
    public void cancelDownload() {
    }

    @Override
    public void setNativeAd(com.bytedance.sdk.openadsdk.api.nativead.NativeAdBase nativeAd) {
    }
}
