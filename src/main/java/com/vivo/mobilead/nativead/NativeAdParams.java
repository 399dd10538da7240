package com.vivo.mobilead.nativead;

/**
 * Load parameters of a native ad, handed by the loader (nativeimpl.BaseNativeAd) to its base.
 */
public class NativeAdParams {
}
