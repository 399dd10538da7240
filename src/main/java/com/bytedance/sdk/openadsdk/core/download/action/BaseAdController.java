package com.bytedance.sdk.openadsdk.core.download.action;

import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;

/**
 * The base of the tree's download handlers. A call an implementation does not serve does nothing
 * (those are the calls its body in the tree does not have).
 */
public abstract class BaseAdController implements AdHandlerTask {

    /** The download state (DownloadBridgeController.getStatus / MiddlePageController.getState); 0 when not served. */
    public int getDownloadStatus() {
        return 0;
    }

    @Override
    public void setAutoOpen(boolean autoOpen) {
    }

    @Override
    public void setFromButton(boolean fromButton) {
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void setMuted(boolean muted) {
    }
}
