package com.bytedance.sdk.openadsdk.core.component.splash.model.callback;

/**
 * Outcome of one splash load path: the loaded result, or the failure info of that path.
 */
public interface SplashCallback<S, F> {
    void onSuccess(S result);

    void onFailure(F info);

    /** The media was fetched from the network before it was decoded (the network splash loader). */
    default void onPreloaded(S result) {
    }
}
