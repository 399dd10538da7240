package com.bytedance.sdk.openadsdk.core.download.handler;

/**
 * An app download's progress as the ad views and the cross-process stub
 * (multipro.aidl.callback.AdEventStub) receive it; the members are the ones its implementers in
 * the tree agree on.
 */
public interface AdEventListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);

    /** Written from its caller (core.nativeview.NativeAdRenderer): the host's listener as a download listener. */
    class Factory {
        /** The host's listener when it takes download events itself, else none (its members are not in the tree). */
        public static AdEventListener create(com.bytedance.sdk.openadsdk.api.nativead.listener.AdInteractionListener listener,
                com.bytedance.sdk.openadsdk.core.config.AdData ad) {
            return listener instanceof AdEventListener ? (AdEventListener) listener : null;
        }
    }
}
