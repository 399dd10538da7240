package com.uniadsdk.bx;

/**
 * The data of a loaded native ad handed to {@link IAdListener#onNativeAdLoaded(NativeAdData)}.
 */
public class NativeAdData {
}
