package com.uniadsdk.bx;

/**
 * What the media hears about one ad shown for a scene. Every call comes on the main thread.
 */
public interface IAdListener {

    void onShow();

    void onClicked();

    void onClosed();

    void onNativeAdLoaded(NativeAdData nativeAdData);

    void onNativeReward(String type, int val);

    /** The ad could not be loaded or shown; statusCode and message come from the ad SDK. */
    void onFailed(int statusCode, String message);

    void onSkip();

    void onAdStyleReward();

    void onLoaded(LoadAdData loadAdData);

    void onLoaded();

    /** The user earned the reward of a reward scene. */
    void onReward(String type, int val);
}
