package com.bytedance.sdk.openadsdk.api.nativead.listener;

import android.os.Bundle;

/**
 * The host's video ad listener: what multipro.aidl.callback.AdStatusStub replays to it on the main
 * thread. Written from that caller.
 */
public interface AdStatusListener {
    void onShow();

    void onClick();

    void onClose();

    void onComplete();

    void onError();

    void onSkip();

    void onResult(boolean result, int errorCode, String errorMsg, int eventType, String requestId);

    void onResultWithExtra(boolean result, int errorCode, Bundle extraData);
}
