// Stand-in for the Lottie animation renderer that the template engine's lottie widgets drive.
package com.bytedance.adsdk.lottie;

import android.graphics.Bitmap;

/** Supplies the bitmap of an image asset; null when it is not at hand yet. */
public interface ImageAssetDelegate {
    Bitmap fetchBitmap(LottieImageAsset asset);
}
